/*
 * Models a cubic Bézier segment between four timed points and estimates its arc length; length
 * samples the curve through point, once per axis, and sums the straight chords between successive
 * samples.
 */
package com.lormevo.jiuxiaovisa.tools;

public class Bezier {
    public TimedPoint startPoint ;
    public TimedPoint control1 ;
    public TimedPoint control2 ;
    public TimedPoint endPoint ;

    public Bezier(TimedPoint startPoint, TimedPoint control1, TimedPoint control2, TimedPoint endPoint) {
        this.startPoint = startPoint;
        this.control1 = control1;
        this.control2 = control2;
        this.endPoint = endPoint;
    }
    /**
     * Walks t from 0 to 1 in 10 equal steps (11 samples) and adds the distance from each sample to
     * the one before it. The result is a chord approximation, so it is never longer than the true
     * arc.
     */
    public float length() {
        int steps = 10;
        float length = 0;
        double cx = 0.0, cy = 0.0, px = 0.0, py = 0.0, xDiff, yDiff;
        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            cx = point(t, this.startPoint.x, this.control1.x, this.control2.x, this.endPoint.x);
            cy = point(t, this.startPoint.y, this.control1.y, this.control2.y, this.endPoint.y);
            if (i > 0) {
                xDiff = cx - px;
                yDiff = cy - py;
                length += Math.sqrt(xDiff * xDiff + yDiff * yDiff);
            }
            px = cx;
            py = cy;
        }
        return length;
    }
    /**
     * Evaluates one coordinate of the cubic in Bernstein form. t = 0 gives start and t = 1 gives
     * end. t = 0.5 gives (start + 3·c1 + 3·c2 + end) / 8, so 0, 0, 8, 8 yields 4.
     */
    public double point(float t, float start, float c1, float c2, float end) {
        return          (start * (1.0 - t) * (1.0 - t) * (1.0 - t))
                + (3.0 *  c1   * (1.0 - t) * (1.0 - t)          * t)
                + (3.0 *  c2   * (1.0 - t)          * t   * t)
                +         end                   * t   * t   * t;
    }
}
