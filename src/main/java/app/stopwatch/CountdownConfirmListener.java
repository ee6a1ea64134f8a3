/*
 * Turns the picker dialog's three wheel positions into a countdown length in milliseconds, stores
 * it in GarriToActivity.startTimeMillis, resets the timer screen and then closes the dialog.
 */
package app.stopwatch;

import android.app.Dialog;
import android.view.View;

import de.garrito.mclang.GarriToActivity;
import de.garrito.mclang.views.WeelView.WheelView;

public final class CountdownConfirmListener implements View.OnClickListener {
    public final TimerFragment screen;
    public final WheelView hourWheel;
    public final WheelView minuteWheel;
    public final WheelView secondWheel;
    public final Dialog dialog;

    public CountdownConfirmListener(TimerFragment timerFragment, WheelView hourWheel, WheelView minuteWheel, WheelView secondWheel, Dialog dialog) {
        this.screen = timerFragment;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
        this.secondWheel = secondWheel;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        view.setEnabled(false);
        // The long literals promote each product to long, so it cannot overflow int. For example,
        // 1 h 2 min 3 s gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms, which
        // CountdownButtonListener decodes back to 1, 2 and 3.
        GarriToActivity.startTimeMillis = (hourWheel.getCurrentItem() * 3600000L) + (minuteWheel.getCurrentItem() * 60000L) + (secondWheel.getCurrentItem() * 1000L);
        screen.resetTimer();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
    }
}
