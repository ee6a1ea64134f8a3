/*
 * Dispatches a view click by an integer action code to one handler on the target object: clearing
 * an input field, forwarding to a ClickAction, toggling password masking, resetting the stopwatch,
 * or starting and pausing the countdown timer. The target is cast by the code, so the code and
 * object given to the constructor must match, or the cast throws ClassCastException on the first
 * click. Codes other than 1 to 4 all take the timer path. The stopwatch and timer branches read
 * and write static state on GarriToActivity (running and paused flags, lap lists, animators, the
 * CountDownTimer and the SoundPool), and the reset also writes the stopwatch preferences.
 */
package app.stopwatch2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import app.stopwatch.StopwatchFragment;
import app.stopwatch.TimerFragment;

import de.garrito.mclang.GarriToActivity;

import app.tasks.HideLapViewsRunnable;

import app.textfield.ClearTextAction;
import app.textfield.PasswordToggle;
import app.textfield.ClickAction;

import localization.LocalizedStrings;

public final class ButtonClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int passwordHidden;
        int currentAction = this.action;
        Object target = this.target;
        PasswordTransformationMethod passwordTransformationMethod = null;
        switch (currentAction) {
            case 1:
                ClearTextAction clearTextAction = (ClearTextAction) target;
                EditText editText = clearTextAction.inputView;
                // Without an input view nothing happens, not even onCleared; a null Editable only
                // skips the clearing, and onCleared still runs.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextAction.onCleared();
                }
                break;
            case 2:
                ((ClickAction) target).onClick();
                break;
            case 3:
                PasswordToggle passwordToggle = (PasswordToggle) target;
                TextView textView = passwordToggle.textView;
                if (textView != null) {
                    // The caret position is taken before the transformation is swapped and put
                    // back afterwards, so the caret keeps its place; getSelectionEnd returns -1
                    // when there is no selection, and that value is not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentView = passwordToggle.textView;
                    // passwordHidden is 1 when the text is currently masked by a
                    // PasswordTransformationMethod and 0 otherwise.
                    if (currentView != null && (currentView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordHidden = 1;
                    } else {
                        passwordHidden = 0;
                    }
                    // Hidden text becomes visible, visible text becomes hidden
                    if (passwordHidden == 0) {
                        // A masking method is chosen only when the text is visible; otherwise the
                        // method stays null, and setting null removes the mask.
                        passwordTransformationMethod = PasswordTransformationMethod.getInstance();
                    }
                    passwordToggle.textView.setTransformationMethod(passwordTransformationMethod);
                    if (selectionEnd >= 0) {
                        passwordToggle.textView.setSelection(selectionEnd);
                    }
                    // refreshState runs last, after the new transformation is in place.
                    passwordToggle.refreshState();
                    break;
                }
                // Reached only when the toggle has no text view, in which case the click does
                // nothing.
                break;
            case 4:
                StopwatchFragment stopwatchFragment = (StopwatchFragment) target;
                // Both global flags are cleared and the stopwatch model is stopped before any view
                // is touched.
                GarriToActivity.stopwatchRunning = false;
                GarriToActivity.stopwatchPaused = false;
                stopwatchFragment.playLapSound();
                stopwatchFragment.vibrate();
                stopwatchFragment.stopwatch.running = false;
                // The lap views fade over 300 ms, and the hiding below waits 500 ms, so it runs
                // after the fades end.
                stopwatchFragment.lapTimeText.animate().alpha(0.0f).setDuration(300L);
                stopwatchFragment.newLapTimeText.animate().alpha(0.0f).setDuration(300L);
                GarriToActivity.roundLabel.animate().alpha(0.0f).setDuration(300L);
                GarriToActivity.currentRoundLabel.animate().alpha(0.0f).setDuration(300L);
                stopwatchFragment.lapButton.animate().alpha(0.0f).setDuration(300L);
                stopwatchFragment.lapShadow.animate().alpha(0.0f).setDuration(300L);
                new Handler(Looper.getMainLooper()).postDelayed(new HideLapViewsRunnable(6, stopwatchFragment), 500L);
                stopwatchFragment.stopTickSounds();
                stopwatchFragment.stopAnimations();
                // The round count and all five lap lists are cleared together.
                GarriToActivity.roundCount = 0;
                GarriToActivity.lapNumbers.clear();
                GarriToActivity.totalTimes.clear();
                GarriToActivity.lapDurations.clear();
                GarriToActivity.longestLapFlags.clear();
                GarriToActivity.shortestLapFlags.clear();
                GarriToActivity.zeroTime = "00";
                // The zeroed time is saved under "datumzeit" in prefs_Stopwatch; apply() writes to
                // disk in the background, so this click does not block on storage.
                SharedPreferences.Editor editor = stopwatchFragment.context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).edit();
                editor.putString("datumzeit", GarriToActivity.zeroTime);
                editor.apply();
                System.out.println("LifeCycle SW.......setOnClickListener");
                // Each hand animates from its current rotation to its rest angle over 700 ms with
                // deceleration: the second hand and its shadow to 0.5 degrees, the minute and hour
                // hands to 180 degrees. Each animator replaces whatever the matching static field
                // on GarriToActivity held before.
                ObjectAnimator secondHandAnimator = ObjectAnimator.ofFloat(stopwatchFragment.secondHand, "rotation", stopwatchFragment.secondHand.getRotation(), 0.5f);
                GarriToActivity.stopwatchBlinkAnimator = secondHandAnimator;
                secondHandAnimator.setRepeatCount(0);
                GarriToActivity.stopwatchBlinkAnimator.setDuration(700L);
                GarriToActivity.stopwatchBlinkAnimator.setInterpolator(new DecelerateInterpolator());
                GarriToActivity.stopwatchBlinkAnimator.start();
                ObjectAnimator secondShadowAnimator = ObjectAnimator.ofFloat(stopwatchFragment.secondHandShadow, "rotation", stopwatchFragment.secondHandShadow.getRotation(), 0.5f);
                GarriToActivity.timerBlinkAnimator = secondShadowAnimator;
                secondShadowAnimator.setRepeatCount(0);
                GarriToActivity.timerBlinkAnimator.setDuration(700L);
                GarriToActivity.timerBlinkAnimator.setInterpolator(new DecelerateInterpolator());
                GarriToActivity.timerBlinkAnimator.start();
                ObjectAnimator minuteHandAnimator = ObjectAnimator.ofFloat(stopwatchFragment.minuteHand, "rotation", stopwatchFragment.minuteHand.getRotation(), 180.0f);
                GarriToActivity.stopwatchGlowAnimator = minuteHandAnimator;
                minuteHandAnimator.setRepeatCount(0);
                GarriToActivity.stopwatchGlowAnimator.setDuration(700L);
                GarriToActivity.stopwatchGlowAnimator.setInterpolator(new DecelerateInterpolator());
                GarriToActivity.stopwatchGlowAnimator.start();
                ObjectAnimator hourHandAnimator = ObjectAnimator.ofFloat(stopwatchFragment.hourHand, "rotation", stopwatchFragment.hourHand.getRotation(), 180.0f);
                GarriToActivity.timerGlowAnimator = hourHandAnimator;
                hourHandAnimator.setRepeatCount(0);
                GarriToActivity.timerGlowAnimator.setDuration(700L);
                GarriToActivity.timerGlowAnimator.setInterpolator(new DecelerateInterpolator());
                GarriToActivity.timerGlowAnimator.start();
                // The lap line and every digit field are reset to zeros to match the cleared
                // state.
                stopwatchFragment.lapTimeText.setText("00:00:00.00");
                stopwatchFragment.hoursText.setText("00");
                stopwatchFragment.minutesText.setText("00");
                stopwatchFragment.secondsText.setText("00");
                stopwatchFragment.millisText.setText("00");
                // maxSpeicher goes back to 0 and minSpeicher to 100000000.
                stopwatchFragment.maxSpeicher = 0;
                stopwatchFragment.minSpeicher = 100000000;
                break;
            default:
                TimerFragment timerFragment = (TimerFragment) target;
                // The beep and the vibration happen on every press, before the check on
                // almostZero.
                timerFragment.playBeep();
                timerFragment.vibrateOnPress();
                // When almostZero is set, the press only shows a centred "timer_leer" toast. Any
                // earlier toast is cancelled first, so repeated presses do not queue up several of
                // them.
                if (timerFragment.almostZero) {
                    Toast toast = timerFragment.toast;
                    if (toast != null) {
                        toast.cancel();
                        timerFragment.toast = null;
                    }
                    String string = new LocalizedStrings(timerFragment.context).getString("timer_leer");
                    timerFragment.toast = Toast.makeText(timerFragment.context, string, Toast.LENGTH_SHORT);
                    timerFragment.toast.setGravity(Gravity.CENTER, 0, 0);
                    timerFragment.toast.show();
                } else {
                    System.out.println("Button TI .......onClick" + GarriToActivity.timerRunning);
                    boolean running = GarriToActivity.timerRunning;
                    TextWatcher textWatcher = timerFragment.secondsWatcher;
                    // While running, a press pauses: the countdown is cancelled and dropped, the
                    // flags switch to paused, the buttons update, the tick stream is paused, and
                    // the seconds watcher is removed so edits made while paused do not reach it.
                    if (running) {
                        CountDownTimer countDownTimer = GarriToActivity.countDownTimer;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            GarriToActivity.countDownTimer = null;
                        }
                        GarriToActivity.timerPaused = true;
                        GarriToActivity.timerRunning = false;
                        timerFragment.updateButtons();
                        SoundPool soundPool = GarriToActivity.soundPool;
                        if (soundPool != null) {
                            int streamId = timerFragment.tickStreamId;
                            // A stream id of 0 is treated as no tick stream, so nothing is paused.
                            if (streamId != 0) {
                                soundPool.pause(streamId);
                            }
                        }
                        timerFragment.secondsView.removeTextChangedListener(textWatcher);
                    } else {
                        SoundPool soundPool = GarriToActivity.soundPool;
                        if (soundPool != null) {
                            int streamId = timerFragment.tickStreamId;
                            // With no stream yet a new tick sound is started; otherwise the paused
                            // stream is resumed. Without a SoundPool there is no sound either way,
                            // but the timer still starts.
                            if (streamId == 0) {
                                timerFragment.playTickSound();
                            } else {
                                soundPool.resume(streamId);
                            }
                        }
                        timerFragment.startTimer();
                        // The watcher is added back after startTimer, the reverse of its removal
                        // on pause.
                        timerFragment.secondsView.addTextChangedListener(textWatcher);
                    }
                }
                break;
        }
    }

    public ButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
