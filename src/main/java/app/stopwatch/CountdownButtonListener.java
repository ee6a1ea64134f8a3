/*
 * Handles clicks on the timer screen's buttons, choosing its action by the mode fixed at
 * construction. In mode 0 it decodes the stored countdown length from
 * GarriToActivity.startTimeMillis into hours, minutes and seconds. It then builds a full-window
 * picker dialog with three cyclic wheels and wires the dialog's controls to helper listeners in
 * this package. CountdownConfirmListener writes the picked length back into that same static
 * field, so the two classes share it as their only state. Any other mode plays the key tone,
 * vibrates and resets the timer screen.
 */
package app.stopwatch;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.garrito.ui.DialogCloseClickListener;
import app.garrito.ui.DialogDismissClickListener;
import app.garrito.ui.EnableSecondViewRunnable;
import app.garrito.ui.ViewScaler;
import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;
import de.garrito.mclang.views.WeelView.WheelView;
import constants.DialogDimConstants;
import localization.LocalizedStrings;
import wheeladapter.NumericWheelAdapter;

import java.util.Objects;

/**
 * Click handler for the timer screen. Mode 0 opens the countdown picker dialog; any other mode
 * gives the key tone, vibrates and resets.
 */
public final class CountdownButtonListener implements View.OnClickListener {
    /**
     * Set by the caller: 0 selects the picker dialog, and every other value takes the tone,
     * vibrate and reset path.
     */
    public final int mode;
    public final TimerFragment screen;

    public CountdownButtonListener(TimerFragment timerFragment, int mode) {
        this.mode = mode;
        this.screen = timerFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                TimerFragment timerFragment = this.screen;
                // The button stays disabled while the dialog is built and shown, so a quick second
                // tap cannot open a second dialog; a runnable for this view is posted 500 ms after
                // show() below.
                view.setEnabled(false);
                // Integer division truncates at each step: 3,723,000 ms gives 3723 s and 62 min,
                // so 1 h, 62 % 60 = 2 min and 3723 % 60 = 3 s; any leftover milliseconds are
                // dropped.
                long totalSeconds = GarriToActivity.startTimeMillis / 1000;
                long totalMinutes = totalSeconds / 60;
                int hours = (int) (totalMinutes / 60);
                int minutes = (int) totalMinutes % 60;
                int seconds = (int) totalSeconds % 60;
                LocalizedStrings strings = new LocalizedStrings(timerFragment.context);
                final Dialog dialog = new Dialog(timerFragment.context, R.style.AlertDialogCustom);
                Rect rect = new Rect();
                ((Activity) timerFragment.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                dialog.setContentView(R.layout.dialog_countdown_setting);
                Window window = dialog.getWindow();
                Objects.requireNonNull(window);
                window.setLayout((int) (rect.width() * 1.0f), (int) (rect.height() * 1.0f));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
                dialog.getWindow().setDimAmount(DialogDimConstants.DIM_AMOUNT);
                // Without FLAG_DIM_BEHIND the dim amount set above has no effect.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Back presses and outside touches no longer cancel the dialog; the back key is
                // handled by DialogBackKeyListener and taps on the root layout by
                // DialogDismissClickListener.
                dialog.setCancelable(false);
                ConstraintLayout constraintLayout = (ConstraintLayout) dialog.findViewById(R.id.con_dialog_setting);
                final WheelView hourWheel = (WheelView) dialog.findViewById(R.id.wheel_stunde);
                final WheelView minuteWheel = (WheelView) dialog.findViewById(R.id.wheel_minute);
                final WheelView secondWheel = (WheelView) dialog.findViewById(R.id.wheel_sekunde);
                TextView timeLabel = (TextView) dialog.findViewById(R.id.txt_dialog_zeit_countdown);
                TextView hourLabel = (TextView) dialog.findViewById(R.id.txt_bez_std);
                TextView minuteLabel = (TextView) dialog.findViewById(R.id.txt_bez_min);
                TextView secondLabel = (TextView) dialog.findViewById(R.id.txt_bez_sek);
                TextView okayButton = (TextView) dialog.findViewById(R.id.txt_dialog_timer_okay);
                TextView cancelButton = (TextView) dialog.findViewById(R.id.txt_dialog_timer_abbruch);
                hourLabel.setText(strings.getString("stunde_abk"));
                minuteLabel.setText(strings.getString("min_abk"));
                secondLabel.setText(strings.getString("sek_abk"));
                okayButton.setText(strings.getString("okay"));
                cancelButton.setText(strings.getString("abbruch"));
                new ViewScaler(timerFragment.context).scaleViewTree(constraintLayout);
                // A single updater serves all three wheels, so a change on any wheel rewrites the
                // label from all three current items.
                TimeDisplayUpdater timeDisplayUpdater = new TimeDisplayUpdater(timeLabel, hourWheel, minuteWheel, secondWheel);
                hourWheel.setViewAdapter(new NumericWheelAdapter(timerFragment.context, 99));
                // These middle start positions are only temporary; the stored countdown is passed
                // to the wheels by the runnable posted below.
                hourWheel.setCurrentItem(50);
                hourWheel.changingListeners.add(timeDisplayUpdater);
                hourWheel.setCyclic(true);
                minuteWheel.setViewAdapter(new NumericWheelAdapter(timerFragment.context, 59));
                minuteWheel.setCurrentItem(30);
                minuteWheel.changingListeners.add(timeDisplayUpdater);
                minuteWheel.setCyclic(true);
                secondWheel.setViewAdapter(new NumericWheelAdapter(timerFragment.context, 59));
                secondWheel.setCurrentItem(30);
                secondWheel.changingListeners.add(timeDisplayUpdater);
                secondWheel.setCyclic(true);
                // The 600 ms delay on the main looper means this runs only after this method has
                // returned and show() has been called.
                new Handler(Looper.getMainLooper()).postDelayed(new WheelPositionApplier(hourWheel, hours, minuteWheel, minutes, secondWheel, seconds), 600L);
                constraintLayout.setOnClickListener(new DialogDismissClickListener(dialog, 3));
                cancelButton.setOnClickListener(new DialogCloseClickListener(dialog, 1));
                okayButton.setOnClickListener(new CountdownConfirmListener(timerFragment, hourWheel, minuteWheel, secondWheel, dialog));
                dialog.setOnKeyListener(new DialogBackKeyListener(dialog));
                dialog.setOnDismissListener(new DismissLogListener());
                dialog.show();
                new Handler(Looper.getMainLooper()).postDelayed(new EnableSecondViewRunnable(view, 1), 500L);
                return;
            default:
                // Key tone and vibration, then the reset.
                this.screen.playBeep();
                this.screen.vibrateOnPress();
                // This is the same reset that the picker's okay button triggers after it stores a
                // new length.
                this.screen.resetTimer();
                return;
        }
    }
}
