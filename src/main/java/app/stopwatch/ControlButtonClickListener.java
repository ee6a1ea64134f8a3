/*
 * Handles taps on the stopwatch's two control buttons, chosen by type: 0 is start/pause and any
 * other value is lap. Start/pause moves between three states kept in GarriToActivity's static
 * flags stopwatchRunning and stopwatchPaused (not started, running, paused) and updates the
 * sounds, button images, Stopwatch timing fields and posted update runnable together. A lap reads
 * the shown time from the fragment's hour, minute, second and milli text views, appends one entry
 * to each of GarriToActivity's five lap lists and shows a popup that DismissLapDialogTask closes
 * 1400 ms later. The first start also saves the start date and time to the preferences that
 * LapListDialogClickListener reads.
 */
package app.stopwatch;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;


import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

import app.garrito.ui.LanguageDialog;
import app.garrito.ui.Stopwatch;
import app.garrito.ui.ViewScaler;
import localization.LocalizedStrings;

public final class ControlButtonClickListener implements View.OnClickListener {
    /**
     * 0 selects the start/pause path; every other value takes the lap path.
     */
    public final int type;
    public final StopwatchFragment fragment;

    @Override
    public final void onClick(View view) {
        StopwatchFragment fragment = this.fragment;
        switch (type) {
            case 0: {
                // --- Start/Pause button ---
                fragment.playLapSound();
                fragment.vibrate();
                System.out.println("LifeCycle SW.......setOnClickListener");
                Stopwatch stopwatch = fragment.stopwatch;

                // stopwatchRunning false means the stopwatch has not started yet, and
                // stopwatchPaused true means it is paused.
                if (GarriToActivity.stopwatchRunning) {
                    // Running and not paused, so this tap pauses.
                    if (!GarriToActivity.stopwatchPaused) {
                        System.out.println("mStopwatchPause1");
                        GarriToActivity.stopwatchPaused = true;

                        // Pause tick sound
                        if (GarriToActivity.soundPool != null && fragment.tickStreamId != 0) {
                            GarriToActivity.soundPool.pause(fragment.tickStreamId);
                        }

                        // Update buttons: show Start
                        fragment.setButtonImage(fragment.startStopButton, R.drawable.draw_btn_start);
                        fragment.setButtonImage(fragment.startStopShadow, R.drawable.draw_btn_start_schatten);

                        // Animate other buttons
                        fragment.resetButton.animate().alpha(1.0F).setDuration(300L);
                        fragment.resetShadow.animate().alpha(1.0F).setDuration(300L);
                        fragment.lapButton.animate().alpha(0.0F).setDuration(300L);
                        fragment.lapShadow.animate().alpha(0.0F).setDuration(300L);
                        fragment.resetButton.setEnabled(true);

                        // Freezes the elapsed time: with startTime 1000 and now 6000,
                        // elapsedOffset becomes 5000, which the resume branch subtracts from the
                        // new current time.
                        stopwatch.running = false;
                        stopwatch.elapsedOffset = System.currentTimeMillis() - stopwatch.startTime;
                        // Stops the periodic update that start and resume post, so the display
                        // holds the paused time; the seconds watcher is detached to match and
                        // re-attached on resume.
                        GarriToActivity.handler.removeCallbacks(fragment.pastenGarriTo);
                        fragment.secondsText.removeTextChangedListener(fragment.secondsWatcher);
                    } else {
                        // Paused, so this tap resumes.
                        GarriToActivity.stopwatchPaused = false;

                        // Resume tick sound
                        if (GarriToActivity.soundPool != null) {
                            // A tickStreamId of 0 means no tick stream exists yet, so a new one is
                            // started instead of resumed.
                            if (fragment.tickStreamId == 0) {
                                fragment.playTickSound();
                            } else {
                                GarriToActivity.soundPool.resume(fragment.tickStreamId);
                            }
                        }

                        // Update buttons: show Pause
                        fragment.setButtonImage(fragment.startStopButton, R.drawable.draw_btn_pause);
                        fragment.setButtonImage(fragment.startStopShadow, R.drawable.draw_btn_pause_schatten);

                        fragment.resetButton.animate().alpha(0.0F).setDuration(300L);
                        fragment.resetShadow.animate().alpha(0.0F).setDuration(300L);
                        fragment.lapButton.animate().alpha(1.0F).setDuration(300L);
                        fragment.lapShadow.animate().alpha(1.0F).setDuration(300L);
                        fragment.resetButton.setEnabled(false);

                        stopwatch.running = true;
                        // Shifts startTime back by the time already elapsed: with elapsedOffset
                        // 5000 and now 20000, startTime becomes 15000, so now minus startTime
                        // continues from 5000 and the paused span is not counted.
                        stopwatch.startTime = System.currentTimeMillis() - stopwatch.elapsedOffset;
                        // Restarts the update runnable after 10 ms; the pause branch is what
                        // removes it.
                        GarriToActivity.handler.postDelayed(fragment.pastenGarriTo, 10L);

                        System.out.println("addTextChange.......btn_start_pause");
                        fragment.secondsText.addTextChangedListener(fragment.secondsWatcher);
                    }
                } else {
                    // First start
                    SimpleDateFormat sdf = GarriToActivity.language.equals("_en")
                            ? new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())
                            : new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    // The English setting "_en" gets a 12-hour clock with AM/PM, every other
                    // language a 24-hour clock.
                    GarriToActivity.zeroTime = sdf.format(new Date());

                    SharedPreferences prefs = fragment.context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // LapListDialogClickListener reads this key with "00" as its default, which it
                    // treats as no start time saved.
                    editor.putString("datumzeit", GarriToActivity.zeroTime);
                    editor.apply();

                    // The start pistol sounds only when it is switched on and its sound is loaded
                    // with a non-zero id.
                    if (GarriToActivity.startPistol && GarriToActivity.soundPool != null && GarriToActivity.startPistolSoundId != 0) {
                        fragment.startSoundStreamId = GarriToActivity.soundPool.play(GarriToActivity.startPistolSoundId, 1, 1, 0, 0, 1);
                    }

                    fragment.playTickSound();

                    GarriToActivity.stopwatchRunning = true;
                    GarriToActivity.stopwatchPaused = false;

                    // Update buttons: show Pause while running
                    fragment.setButtonImage(fragment.startStopButton, R.drawable.draw_btn_pause);
                    fragment.setButtonImage(fragment.startStopShadow, R.drawable.draw_btn_pause_schatten);

                    fragment.lapButton.animate().alpha(1.0F).setDuration(300L);
                    fragment.lapShadow.animate().alpha(1.0F).setDuration(300L);
                    fragment.resetButton.animate().alpha(0.0F).setDuration(300L);
                    fragment.resetShadow.animate().alpha(0.0F).setDuration(300L);
                    fragment.resetButton.setEnabled(false);

                    // The first lap is measured from zero.
                    fragment.startLapTime = "00:00:00.00";

                    // Elapsed time counts from this moment.
                    stopwatch.startTime = System.currentTimeMillis();
                    stopwatch.running = true;

                    GarriToActivity.handler.postDelayed(fragment.pastenGarriTo, 10L);
                    System.out.println("addTextChange.......btn_start_pause else");
                    fragment.secondsText.addTextChangedListener(fragment.secondsWatcher);
                }
                return;
            }
            // Any type other than 0 is the lap button.
            default: {
                // --- Lap button ---
                System.out.println("LifeCycle SW.......setOnClickListener");
                fragment.playLapSound();
                fragment.vibrate();

                // Laps are recorded only while running: a tap before the first start or during a
                // pause still plays the sound and vibrates, then stops here.
                if (GarriToActivity.stopwatchPaused || !GarriToActivity.stopwatchRunning) return;

                fragment.lapTimeText.setVisibility(View.VISIBLE);
                fragment.newLapTimeText.setVisibility(View.VISIBLE);
                GarriToActivity.roundLabel.setVisibility(View.VISIBLE);
                GarriToActivity.currentRoundLabel.setVisibility(View.VISIBLE);

                fragment.lapTimeText.setAlpha(1);
                fragment.newLapTimeText.setAlpha(1);
                GarriToActivity.roundLabel.setAlpha(1);
                GarriToActivity.currentRoundLabel.setAlpha(1);

                // The seconds watcher is detached while the lap is recorded and re-attached at the
                // end of this branch.
                fragment.secondsText.removeTextChangedListener(fragment.secondsWatcher);

                GarriToActivity.roundCount++;
                // The lap end is the time as currently displayed in the text views, for example
                // "00:01:23.45", not a value read from the Stopwatch fields.
                fragment.endLapTime = fragment.hoursText.getText().toString() + ":" + fragment.minutesText.getText().toString() + ":" + fragment.secondsText.getText().toString() + "." + fragment.millisText.getText().toString();

                String rawLap = fragment.formatLapTime(fragment.startLapTime, fragment.endLapTime, false);
                // Dropping the separators turns "00:01:23.45" into "00012345", which parses to
                // 12345; with fixed-width fields a larger number is a longer lap, so laps compare
                // as plain integers.
                String compareLap = rawLap.replaceAll(":", "").replace(".", "");
                String roundLabelText = new LocalizedStrings(fragment.context).get("runde") + " " + GarriToActivity.roundCount;

                fragment.lapTimeText.setText(rawLap);
                GarriToActivity.roundLabel.setText(roundLabelText);

                SpannableString spannable = new SpannableString(fragment.lapTimeText.getText().toString());
                int highlightColor = fragment.getHighlightColor();
                // Colours everything from character index 9 to the end; for a text shaped like
                // "00:01:23.45" that is the last two digits, "45".
                spannable.setSpan(new ForegroundColorSpan(highlightColor), 9, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fragment.lapTimeText.setText(spannable);

                int currentLap;
                try {
                    currentLap = Integer.parseInt(compareLap.trim());
                } catch (NumberFormatException e) {
                    System.out.println("NumberFormatException: " + e.getMessage());
                    // A lap that does not parse counts as 0 in the longest and shortest
                    // comparisons below.
                    currentLap = 0;
                }

                // A new longest lap turns every earlier flag to FALSE and appends TRUE, so each
                // lap has one flag and only the longest so far is TRUE; a tie keeps the earlier
                // lap because the comparison is strict.
                if (fragment.maxSpeicher < currentLap) {
                    for (int i = 0; i < GarriToActivity.longestLapFlags.size(); i++) {
                        GarriToActivity.longestLapFlags.set(i, "FALSE");
                    }
                    GarriToActivity.longestLapFlags.add("TRUE");
                    fragment.maxSpeicher = currentLap;
                } else {
                    GarriToActivity.longestLapFlags.add("FALSE");
                }

                // This is the same scheme for the shortest lap, kept in shortestLapFlags.
                if (fragment.minSpeicher > currentLap) {
                    for (int i = 0; i < GarriToActivity.shortestLapFlags.size(); i++) {
                        GarriToActivity.shortestLapFlags.set(i, "FALSE");
                    }
                    GarriToActivity.shortestLapFlags.add("TRUE");
                    fragment.minSpeicher = currentLap;
                } else {
                    GarriToActivity.shortestLapFlags.add("FALSE");
                }

                // Each of the five lists grows by one entry per lap, so one index names the same
                // lap in all of them; LapListDialogClickListener relies on this when it walks
                // them.
                GarriToActivity.lapNumbers.add(String.valueOf(GarriToActivity.roundCount));
                GarriToActivity.totalTimes.add(fragment.hoursText.getText().toString() + ":" + fragment.minutesText.getText().toString() + ":" + fragment.secondsText.getText().toString() + "." + fragment.millisText.getText().toString());
                GarriToActivity.lapDurations.add(rawLap);

                // A popup still showing from an earlier lap is closed and its pending timer
                // cancelled, so a quick second lap replaces the popup instead of stacking a new
                // one.
                if (GarriToActivity.dialog != null && GarriToActivity.dialog.isShowing()) {
                    GarriToActivity.dialog.dismiss();
                    GarriToActivity.dialog = null;
                }
                if (GarriToActivity.timer != null) {
                    GarriToActivity.timer.cancel();
                }

                // Short popup showing the new lap
                LanguageDialog languageDialog = new LanguageDialog(fragment.context);
                String roundNumber = String.valueOf(GarriToActivity.roundCount);
                String totalTime = fragment.hoursText.getText().toString() + ":" + fragment.minutesText.getText().toString() + ":" + fragment.secondsText.getText().toString() + "." + fragment.millisText.getText().toString();
                Context dialogContext = languageDialog.context;
                LocalizedStrings strLoc = new LocalizedStrings(dialogContext);
                Dialog dialog = new Dialog(dialogContext, R.style.AlertDialogCustom);
                dialog.setContentView(R.layout.dialog_popup_lap);
                // With FLAG_NOT_TOUCH_MODAL touches outside the popup still reach the buttons
                // behind it.
                Objects.requireNonNull(dialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPopupAnimationZoomInOut;
                LinearLayout layDialogPopup = (LinearLayout) dialog.findViewById(R.id.lay_dialog_popup);
                TextView txtLapTitle = (TextView) dialog.findViewById(R.id.txt_dialog_popup_lap_ue);
                TextView txtLap = (TextView) dialog.findViewById(R.id.txt_dialog_popup_lap);
                TextView txtTimeTitle = (TextView) dialog.findViewById(R.id.txt_dialog_popup_zeit_ue);
                TextView txtTime = (TextView) dialog.findViewById(R.id.txt_dialog_popup_zeit);
                txtTimeTitle.setText(strLoc.get("zeit"));
                new ViewScaler(dialogContext).scaleViewTree(layDialogPopup);
                System.out.println("Grad = " + roundNumber);
                txtLapTitle.setText(strLoc.get("runde") + " " + roundNumber);
                txtLap.setText(rawLap);
                txtTime.setText(totalTime);
                // Stored globally so the next lap, the dismiss task and
                // LapListDialogClickListener, which only opens while this is null, can all see it.
                GarriToActivity.dialog = dialog;
                dialog.show();

                // A fresh Timer is needed each time because a cancelled java.util.Timer cannot
                // schedule again.
                GarriToActivity.timer = new Timer();
                GarriToActivity.timer.schedule(new DismissLapDialogTask(), 1400L);

                System.out.println("addTextChange.......btn_lap");
                fragment.secondsText.addTextChangedListener(fragment.secondsWatcher);
                return;
            }
        }
    }

    public ControlButtonClickListener(StopwatchFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
