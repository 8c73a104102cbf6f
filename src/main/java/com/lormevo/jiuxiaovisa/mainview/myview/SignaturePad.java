/*
 * Touches are recorded as timed points in a four-point window. Each new point draws the Bezier
 * segment between the window's middle two points into an off-screen bitmap, and onDraw only copies
 * that bitmap to the screen. Stroke width falls as the smoothed speed of each segment rises, and
 * it is eased from the previous segment's width to the new one along the segment. Whenever the
 * view gets a new non-zero size, the bitmap is recreated and the pad is marked empty.
 */
package com.lormevo.jiuxiaovisa.mainview.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lormevo.jiuxiaovisa.tools.Bezier;
import com.lormevo.jiuxiaovisa.tools.TimedPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Signature drawing area: strokes are smoothed into Bezier curves and get thinner the faster the
 * finger moves.
 */
public class SignaturePad extends View {
    /**
     * Weight of the newest speed. The smoothed value is 0.9 of the new speed plus 0.1 of the
     * previous value, which damps sudden jumps.
     */
    private static final float VELOCITY_FILTER = 0.9f;
    /**
     * Sliding window that holds at most three points between calls to addPoint.
     */
    private final List<TimedPoint> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minWidth;
    private final float maxWidth;
    private float lastVelocity;
    /**
     * Width at the end of the last drawn segment. It becomes the start width of the next segment,
     * so widths join without steps.
     */
    private float lastWidth;
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean empty = true;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Range of 2 to 5 dp in pixels. Each touch-down starts the stroke at the midpoint of this
        // range.
        minWidth = 2 * density;
        maxWidth = 5 * density;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A new size gives a new blank bitmap, so anything drawn before is dropped and the pad
            // counts as empty again.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            empty = true;
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null) {
            c.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the view has a size there is nothing to draw into, so touches are not taken.
        if (canvas == null) {
            return false;
        }
        TimedPoint point = new TimedPoint(event.getX(), event.getY(), System.currentTimeMillis());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the user signs.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Each stroke starts with a fresh window, so it never joins the last point of the
                // previous stroke.
                points.clear();
                lastVelocity = 0;
                lastWidth = (minWidth + maxWidth) / 2;
                // Added twice so that the first segment starts at the touch-down point.
                addPoint(point);
                addPoint(point);
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(point);
                break;
            case MotionEvent.ACTION_UP:
                // The end point is added twice so the window moves far enough to draw the final
                // segment up to this point.
                addPoint(point);
                addPoint(point);
                break;
            default:
                // Any other action is not consumed and draws nothing.
                return false;
        }
        invalidate();
        return true;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void clear() {
        if (bitmap != null) {
            // Clears only the bitmap. The point window is reset on the next touch-down.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        empty = true;
        invalidate();
    }

    /**
     * The signature on a white background.
     */
    public Bitmap getSignatureBitmap() {
        // The transparent stroke bitmap is drawn over white into a new bitmap. The pad's own
        // bitmap is left unchanged.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        c.drawColor(Color.WHITE);
        c.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /**
     * With four points, draws the curve between the middle two, whose control points come from
     * their neighbours.
     */
    private void addPoint(TimedPoint point) {
        points.add(point);
        // A segment needs four points, so nothing is drawn before the fourth one arrives.
        if (points.size() < 4) {
            return;
        }
        TimedPoint c2 = controlPoints(points.get(0), points.get(1), points.get(2))[1];
        TimedPoint c3 = controlPoints(points.get(1), points.get(2), points.get(3))[0];
        Bezier curve = new Bezier(points.get(1), c2, c3, points.get(2));
        // Blends the speed that velocityFrom gives between the segment's ends with the previous
        // value. A speed of 1 after a previous value of 0 gives 0.9.
        float velocity = VELOCITY_FILTER * curve.endPoint.velocityFrom(curve.startPoint)
                + (1 - VELOCITY_FILTER) * lastVelocity;
        // A speed of 0 gives the full maxWidth, and a speed of 1 gives half of it. Faster speeds
        // keep thinning the stroke until it reaches minWidth.
        float width = Math.max(maxWidth / (velocity + 1), minWidth);
        drawCurve(curve, lastWidth, width);
        lastVelocity = velocity;
        lastWidth = width;
        // The oldest point is dropped so the window keeps three points for the next call.
        points.remove(0);
    }

    /**
     * Returns two control points around s2. They start as the midpoints of s2's two edges and are
     * shifted so that the point dividing them in proportion to the edge lengths lands on s2. Index
     * 0 lies on the s1 side and index 1 on the s3 side.
     */
    private TimedPoint[] controlPoints(TimedPoint s1, TimedPoint s2, TimedPoint s3) {
        float m1x = (s1.x + s2.x) / 2, m1y = (s1.y + s2.y) / 2;
        float m2x = (s2.x + s3.x) / 2, m2y = (s2.y + s3.y) / 2;
        float l1 = (float) Math.hypot(s1.x - s2.x, s1.y - s2.y);
        float l2 = (float) Math.hypot(s2.x - s3.x, s2.y - s3.y);
        // A total length of zero, from repeated points, gives k = 0 instead of a division by zero.
        // Both control points then equal s2.
        float k = l1 + l2 == 0 ? 0 : l2 / (l1 + l2);
        float cmx = m2x + (m1x - m2x) * k, cmy = m2y + (m1y - m2y) * k;
        float tx = s2.x - cmx, ty = s2.y - cmy;
        return new TimedPoint[]{new TimedPoint(m1x + tx, m1y + ty, s2.timestamp),
                new TimedPoint(m2x + tx, m2y + ty, s2.timestamp)};
    }

    private void drawCurve(Bezier curve, float startWidth, float endWidth) {
        // Sample twice per pixel of the curve's length to leave no gaps.
        int steps = Math.max(1, (int) Math.ceil(curve.length()) * 2);
        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            float x = (float) curve.point(t, curve.startPoint.x, curve.control1.x, curve.control2.x, curve.endPoint.x);
            float y = (float) curve.point(t, curve.startPoint.y, curve.control1.y, curve.control2.y, curve.endPoint.y);
            // Cubic easing keeps the width near startWidth for most of the segment and reaches
            // endWidth only at t = 1. At t = 0.5 only one eighth of the change has been applied.
            paint.setStrokeWidth(startWidth + t * t * t * (endWidth - startWidth));
            canvas.drawPoint(x, y, paint);
        }
        // Set after drawing, so isEmpty becomes false as soon as any segment has been drawn.
        empty = false;
    }
}
