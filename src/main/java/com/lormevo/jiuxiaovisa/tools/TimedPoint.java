package com.lormevo.jiuxiaovisa.tools;

/**
 * A touch sample of a signature stroke: position and the time it was taken.
 */
public class TimedPoint {
    public float x;
    public float y;
    public long timestamp;

    public TimedPoint(float x, float y, long timestamp) {
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    /**
     * Speed in px/ms from the earlier point to this one; 0 when no time has passed.
     */
    public float velocityFrom(TimedPoint start) {
        long dt = timestamp - start.timestamp;
        if (dt <= 0) {
            return 0;
        }
        return (float) Math.hypot(x - start.x, y - start.y) / dt;
    }
}
