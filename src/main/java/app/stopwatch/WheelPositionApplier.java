/*
 * Holds three wheels together with the hour, minute and second values decoded from the stored
 * countdown. When run, it passes each value to its own wheel's scroll method, with true as the
 * second argument.
 */
package app.stopwatch;

import de.garrito.mclang.views.WeelView.WheelView;

public final class WheelPositionApplier implements Runnable {
    public final WheelView hourWheel;
    public final int hourIndex;
    public final WheelView minuteWheel;
    public final int minuteIndex;
    public final WheelView secondWheel;
    public final int secondIndex;

    public WheelPositionApplier(WheelView hourWheel, int hourIndex, WheelView minuteWheel, int minuteIndex, WheelView secondWheel, int secondIndex) {
        this.hourWheel = hourWheel;
        this.hourIndex = hourIndex;
        this.minuteWheel = minuteWheel;
        this.minuteIndex = minuteIndex;
        this.secondWheel = secondWheel;
        this.secondIndex = secondIndex;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // CountdownButtonListener posts this runnable on the main looper 600 ms after building the
        // dialog, and the three scrolls run in hour, minute, second order.
        this.hourWheel.scroll(this.hourIndex, true);
        this.minuteWheel.scroll(this.minuteIndex, true);
        this.secondWheel.scroll(this.secondIndex, true);
    }
}
