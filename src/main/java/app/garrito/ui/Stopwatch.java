/*
 * Reports the time elapsed since startTime, read from System.currentTimeMillis on every call. It
 * gives the result as hours, minutes, seconds and hundredths, and as clock-hand angles in degrees.
 * While running is false, every getter and angle returns 0. Hours are wrapped only inside
 * getHourAngle.
 */
package app.garrito.ui;

public final class Stopwatch {

    public final float getMinuteAngle() {
        if (running) {
            // For 3,723,450 ms elapsed the getters give 1 h, 2 min, 3 s and 45 hundredths. In
            // integer maths 3 times 100 / 60 is 5, so the minute angle is (2 + 0.05) times 6, or
            // 12.3 degrees. toString gives 1:2:3.45, with no padding.
            return (getMinutes() + ((float) (getSeconds() * 100 / 60) / 100.0f)) * 360.0f / 60.0f;
        } else return 0f;

    }

    public final float getSecondAngle() {
        if (running) {
            return (getSeconds() + ((float) getHundredths() / 100.0f)) * 360.0f / 60.0f;
        } else return 0f;
    }

    public final float getHourAngle() {
        if (running) {
            return (getHours() % 12f + ((float) (getMinutes() * 100 / 60) / 100.0f)) * 360.0f / 12.0f;
        } else return 0f;

    }

    public boolean running = false;
    public long startTime = 0;
    public long elapsedOffset = 0;

    public final long getHours() {
        if (running) {
            return (((System.currentTimeMillis() - startTime) / 1000 / 60 / 60));
        } else return 0;

    }

    public final long getHundredths() {
        if (running) {
            return (((System.currentTimeMillis() - startTime) / 10) % 100);
        } else return 0;
    }

    public final long getMinutes() {
        if (running) {
            return (((System.currentTimeMillis() - startTime) / 1000 / 60) % 60);
        } else return 0;
    }

    public final long getSeconds() {
        if (running) {
            return (((System.currentTimeMillis() - startTime) / 1000) % 60);
        } else return 0;
    }


    public final String toString() {
        return "" + getHours() + ":" + getMinutes() + ":" + getSeconds() + "." + getHundredths();
    }
}
