/*
 * Draws the 26 letters in equal-height cells down the view and turns touches into letter choices.
 * onTouchEvent maps the touch height to a cell index and reports the letter only when the index
 * differs from the last one. It then redraws so the chosen letter is highlighted. Lifting the
 * finger or cancelling the touch clears the highlight.
 */
package com.lormevo.jiuxiaovisa.mainview.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z index bar. Touching or sliding over it reports each newly touched letter.
 */
public class CountryLetterView extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no letter is highlighted. Resetting to -1 is also what lets a new touch on the same
     * letter be reported again.
     */
    private int choose = -1;//当前触摸的字母
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountryLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets a cell of height/26. The text size is 80% of the smaller of the cell
        // height and the view width, so letters fit both ways.
        float cell = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#449cff") : Color.parseColor("#666666"));
            // drawText takes the baseline, so subtracting half of ascent plus descent centres each
            // glyph vertically in its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a height of 520, each cell is 20 high, so y = 130 maps to index 6, "G".
        int i = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamped because a slide can leave the view above or below, which would give a negative
        // or too-large index.
        i = Math.max(0, Math.min(LETTERS.length - 1, i));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (i != choose) {
                    choose = i;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[i]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
        }
        // Always consumes the event, so move and up events keep arriving after the down.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
