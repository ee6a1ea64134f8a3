/*
 * Keeps the picker dialog's time label in step with its three wheels, and is registered as a
 * changing listener on each of them.
 */
package app.stopwatch;

import android.widget.TextView;

import de.garrito.mclang.views.WeelView.WheelView;
import wheellistener.TimeChangeListener;

import java.util.Locale;

public final class TimeDisplayUpdater implements TimeChangeListener {
    public final TextView label;
    public final WheelView hourWheel;
    public final WheelView minuteWheel;
    public final WheelView secondWheel;

    public TimeDisplayUpdater(TextView label, WheelView hourWheel, WheelView minuteWheel, WheelView secondWheel) {
        this.label = label;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
        this.secondWheel = secondWheel;
    }

    @Override // wheellistener.TimeChangeListener
    public final void updateLabel() {
        // Each value is zero-padded to two digits, so items 1, 2 and 3 show as "01:02:03".
        label.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hourWheel.getCurrentItem(), minuteWheel.getCurrentItem(), secondWheel.getCurrentItem()));
    }
}
