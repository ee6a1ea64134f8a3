/*
 * Runs a stopwatch page that shows elapsed time as zero-padded digits, rotating hand images and a
 * live lap readout. onCreateView binds the views and creates an empty Stopwatch. onStart fills
 * that Stopwatch and the lap lists from the "prefs_Stopwatch" preferences, then sets the buttons
 * and readouts from the running and paused flags. While running, the pastenGarriTo runnable
 * redraws everything every 10 ms, and secondsWatcher plays a tick on each new second. onStop
 * writes the same keys back, stops sounds, animations and the redraw loop, and posts a
 * notification while the stopwatch is active. Handler, flags, lap lists, labels and sound IDs are
 * static fields of GarriToActivity.
 */
package app.stopwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.os.VibrationEffect;
import androidx.fragment.app.Fragment;

import app.garrito.ui.NotificationHelper;
import app.garrito.ui.Stopwatch;
import app.garrito.ui.ViewScaler;
import app.stopwatch2.ButtonClickListener;
import androidx.core.content.ContextCompat;
import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;
import localization.LocalizedStrings;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import java.text.DecimalFormat;

public class StopwatchFragment extends Fragment {

    /**
     * Set in onAttach, or in onCreateView if still null; onViewCreated casts it to Activity, so it
     * must be the hosting activity.
     */
    public Context context;

    public static final int ZERO = 0;

    public TextView hoursText, minutesText, secondsText, millisText, lapTimeText, newLapTimeText;
    public ImageView resetButton, resetShadow, startStopButton, startStopShadow, lapButton, lapShadow, lapDummyButton, menuDummyButton;
    public ImageView secondHand, secondHandShadow, minuteHand, hourHand;

    /**
     * SoundPool stream IDs of the last started sounds; 0 means none, which is also what
     * SoundPool.play returns on failure, so stopTickSounds skips them.
     */
    public int tickStreamId, startSoundStreamId, lapSoundStreamId;

    /**
     * Lap boundaries as "HH:MM:SS.hh" strings; the live lap readout measures from endLapTime, and
     * formatLapTime with newLap false moves startLapTime to its finish argument.
     */
    public String startLapTime, endLapTime;
    /**
     * Saved and restored in onStop and onStart; minSpeicher falls back to 100000000 there too,
     * matching this initializer.
     */
    public int maxSpeicher, minSpeicher=100000000;

    /**
     * Last values read from the stopwatch by the update loop or onStart; secondsWatcher compares
     * seconds with the text still on screen.
     */
    public int hours, seconds, minutes, millis;

    public Stopwatch stopwatch;

    /**
     * Redraw loop: each run reads the stopwatch, updates digits, hands and the live lap time, then
     * reposts itself 10 ms later on the shared handler, so it keeps running until removeCallbacks
     * is called, as onStart and onStop do.
     */
    public final Runnable pastenGarriTo = new Runnable() {
        @Override
        @SuppressWarnings("DefaultLocale")
        public void run() {

            DecimalFormat tt = new DecimalFormat("00");

            hours = (int) stopwatch.getHours();
            minutes = (int) stopwatch.getMinutes();
            // seconds is stored before secondsText is set below, so secondsWatcher sees the new
            // second while the old one is still displayed.
            seconds = (int) stopwatch.getSeconds();
            millis = (int) stopwatch.getHundredths();

            hoursText.setText(tt.format(hours));
            minutesText.setText(tt.format(minutes));
            secondsText.setText(tt.format(seconds));
            millisText.setText(tt.format(millis));

            // The hands get fixed offsets on top of the stopwatch angles; onStart applies the same
            // offsets when it draws a paused state.
            secondHand.setRotation(stopwatch.getSecondAngle() + 0.5f);
            secondHandShadow.setRotation(stopwatch.getSecondAngle() + 0.5f);
            minuteHand.setRotation(stopwatch.getMinuteAngle() + 180);
            hourHand.setRotation((stopwatch.getHourAngle() + 180));

            // Rebuilt from the text fields, so it has the same zero-padded "HH:MM:SS.hh" form that
            // formatLapTime parses.
            String currentWatch = hoursText.getText().toString() + ":"
                    + minutesText.getText().toString() + ":"
                    + secondsText.getText().toString() + "."
                    + millisText.getText().toString();

            // Running time of the current lap, elapsed time minus endLapTime; newLap true leaves
            // startLapTime unchanged.
            newLapTimeText.setText(formatLapTime(endLapTime, currentWatch,true));

            SpannableString spannableString = new SpannableString(newLapTimeText.getText().toString());
            // Index 9 is just past the dot in "HH:MM:SS.hh", so for "00:01:05.55" only "55" gets
            // the highlight color; with three-digit hours the span also takes the dot.
            spannableString.setSpan(new ForegroundColorSpan(getHighlightColor()), 9, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            newLapTimeText.setText(spannableString);

            GarriToActivity.handler.postDelayed(this, 10);

        }
    };

    /**
     * Plays a tick once per second: the loop sets the seconds text every 10 ms, and setText
     * reports each call to the watcher even when the text is the same, so the check below filters
     * those calls.
     */
    public final TextWatcher secondsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence c, int start, int before, int count) {
            DecimalFormat tt = new DecimalFormat("00");
            // Before the change the text still shows the old second while seconds already holds
            // the new one; text "04" against seconds 5 ticks, "05" against 5 does not. Nothing
            // plays unless stopwatchPageActive is set.
            if (GarriToActivity.stopwatchPageActive && !(tt.format(seconds).equals(secondsText.getText().toString()))) {
                playTickSound();
            }
        }

        @Override
        public void onTextChanged(CharSequence c, int start, int before, int count) {
            System.out.println("mStopwatchPause1 Changed");
        }

        @Override
        public void afterTextChanged(Editable c) {
            System.out.println("mStopwatchPause1 after");
        }

    };

    /**
     * Restores what onStop saved, rebuilds the shared lap lists and round label, then sets
     * buttons, readouts and the update loop according to the running and paused flags.
     */
    @Override
    public final void onStart() {

        super.onStart();
        System.out.println("LifeCycle SW.......onStart");

        // The keys read here must match the keys written in onStop(); a renamed key silently
        // falls back to its default.
        SharedPreferences prefs = context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
        lapTimeText.setText(prefs.getString("rundenZeit", "00:00:00.00"));
        stopwatch.startTime = prefs.getLong("startTime", 0);
        stopwatch.elapsedOffset = prefs.getLong("currentTime", 0);
        GarriToActivity.stopwatchRunning = prefs.getBoolean("stopwatchRunning", false);
        GarriToActivity.stopwatchPaused = prefs.getBoolean("stopwatchPause", false);
        stopwatch.running = prefs.getBoolean("classStopwatchRunning", false);
        GarriToActivity.roundCount = prefs.getInt("lapRunden", 0);
        startLapTime = prefs.getString("startZeitLap", "00:00:00.00");
        endLapTime = prefs.getString("endZeitLap", "00:00:00.00");
        maxSpeicher = prefs.getInt("maxSpeicher", 0);
        minSpeicher = prefs.getInt("minSpeicher", 100000000);

        // The five lists are cleared first so a repeated onStart does not append the saved laps
        // twice; a missing index key reads back as an empty string.
        GarriToActivity.lapNumbers.clear();
        GarriToActivity.totalTimes.clear();
        GarriToActivity.lapDurations.clear();
        GarriToActivity.longestLapFlags.clear();
        GarriToActivity.shortestLapFlags.clear();
        int size = prefs.getInt("RundenList_size", 0);
        for (int i = 0; i < size; i++) {
            GarriToActivity.lapNumbers.add(prefs.getString("RundenList_" + i, ""));
            GarriToActivity.totalTimes.add(prefs.getString("ZeitList_" + i, ""));
            GarriToActivity.lapDurations.add(prefs.getString("LapList_" + i, ""));
            GarriToActivity.longestLapFlags.add(prefs.getString("MaxList_" + i, ""));
            GarriToActivity.shortestLapFlags.add(prefs.getString("MinList_" + i, ""));
        }

        // The label is the localized word plus the restored count, e.g. a count of 3 appends " 3".
        LocalizedStrings localizedStrings = new LocalizedStrings(context);
        String runde = localizedStrings.get("runde");
        runde += " " + GarriToActivity.roundCount;
        GarriToActivity.roundLabel.setText(runde);

        // The default lap text means no lap was stored, so the lap readouts and both round labels
        // stay hidden.
        if ((lapTimeText.getText().toString()).equals("00:00:00.00")) {
            newLapTimeText.setVisibility(View.INVISIBLE);
            lapTimeText.setVisibility(View.INVISIBLE);
            GarriToActivity.currentRoundLabel.setVisibility(View.INVISIBLE);
            GarriToActivity.roundLabel.setVisibility(View.INVISIBLE);
        }

        if (GarriToActivity.stopwatchRunning) {
            // Paused: start image, reset usable, lap faded out, and the stored elapsed time is
            // drawn once without starting the loop.
            if (GarriToActivity.stopwatchPaused) {
                setButtonImage(startStopButton, R.drawable.draw_btn_start);
                setButtonImage(startStopShadow, R.drawable.draw_btn_start_schatten);
                resetButton.animate().alpha(1f).setDuration(300);
                resetShadow.animate().alpha(1f).setDuration(300);
                lapButton.animate().alpha(0f).setDuration(300);
                lapShadow.animate().alpha(0f).setDuration(300);
                resetButton.setEnabled(true);

                DecimalFormat tt = new DecimalFormat("00");

                // startTime is rebased so that now minus startTime equals the saved offset; with
                // offset 65,000 and now 1,000,000 it becomes 935,000. running is true only around
                // these reads and is set back to false after them.
                stopwatch.running = true;
                stopwatch.startTime = System.currentTimeMillis() - stopwatch.elapsedOffset;
                hours = (int) stopwatch.getHours();
                minutes = (int) stopwatch.getMinutes();
                seconds = (int) stopwatch.getSeconds();
                millis = (int) stopwatch.getHundredths();

                hoursText.setText(tt.format(hours));
                minutesText.setText(tt.format(minutes));
                secondsText.setText(tt.format(seconds));
                millisText.setText(tt.format(millis));

                String currentWatch = hoursText.getText().toString() + ":"
                        + minutesText.getText().toString() + ":"
                        + secondsText.getText().toString() + "."
                        + millisText.getText().toString();

                // Lap readout for the paused moment, measured from endLapTime as in the loop.
                newLapTimeText.setText(formatLapTime(endLapTime, currentWatch,true));

                secondHand.setRotation(stopwatch.getSecondAngle() + 0.5f);
                secondHandShadow.setRotation(stopwatch.getSecondAngle() + 0.5f);
                minuteHand.setRotation(stopwatch.getMinuteAngle() + 180);
                hourHand.setRotation((stopwatch.getHourAngle() + 180));

                stopwatch.running = false;

                System.out.println("addTextChange.......onStart mStopwatchPause");

            } else {
                // Running: pause image, reset faded out and disabled, lap shown.
                setButtonImage(startStopButton, R.drawable.draw_btn_pause);
                setButtonImage(startStopShadow, R.drawable.draw_btn_pause_schatten);
                resetButton.animate().alpha(ZERO).setDuration(300);
                resetShadow.animate().alpha(ZERO).setDuration(300);
                lapButton.animate().alpha(1f).setDuration(300);
                lapShadow.animate().alpha(1f).setDuration(300);
                resetButton.setEnabled(false);

                // Removing before posting keeps a single copy of the loop if it was still queued.
                if (GarriToActivity.handler != null) {
                    GarriToActivity.handler.removeCallbacks(pastenGarriTo);
                    GarriToActivity.handler.postDelayed(pastenGarriTo, 10);
                }

                Handler mHandler = new Handler(Looper.getMainLooper());
                // Ticking starts only after 800 ms, once the listener is attached to the seconds
                // text; removing it first keeps one copy if onStop ran in between.
                mHandler.postDelayed(() -> {
                    secondsText.removeTextChangedListener(secondsWatcher);
                    secondsText.addTextChangedListener(secondsWatcher);
                }, 800);
            }
        } else {

            // Stopped: start image, reset available, and all lap views hidden whatever the stored
            // lap text is.
            setButtonImage(startStopButton, R.drawable.draw_btn_start);
            setButtonImage(startStopShadow, R.drawable.draw_btn_start_schatten);
            resetButton.animate().alpha(1f).setDuration(300);
            resetShadow.animate().alpha(1f).setDuration(300);
            lapButton.animate().alpha(ZERO).setDuration(300);
            lapShadow.animate().alpha(ZERO).setDuration(300);
            resetButton.setEnabled(true);
            newLapTimeText.setVisibility(View.INVISIBLE);
            lapTimeText.setVisibility(View.INVISIBLE);
            GarriToActivity.currentRoundLabel.setVisibility(View.INVISIBLE);
            GarriToActivity.roundLabel.setVisibility(View.INVISIBLE);
        }

        // Highlights the hundredths of both lap readouts as the loop does; setSpan rejects a start
        // past the end, so both texts need at least 9 characters, which the "00:00:00.00" default
        // has.
        SpannableString spannableString = new SpannableString(newLapTimeText.getText().toString());
        SpannableString spannableString1 = new SpannableString(lapTimeText.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getHighlightColor());
        spannableString.setSpan(foregroundColorSpan, 9, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(foregroundColorSpan, 9, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        newLapTimeText.setText(spannableString);
        lapTimeText.setText(spannableString1);

    }

    @Override
    public final void onPause() {

        super.onPause();
        System.out.println("LifeCycle TI.......onPause" + GarriToActivity.timerEndMillis);

    }

    @Override
    public final void onResume() {

        super.onResume();
        System.out.println("LifeCycle SW.......onResume");

    }

    /**
     * Saves everything onStart reads, then stops animations, sounds, the update loop and the tick
     * watcher, and posts a notification if the running flag is set, paused or not.
     */
    @Override
    public final void onStop() {

        super.onStop();
        // apply() updates the in-memory preferences at once and writes to disk later, so the reads
        // further down already see these values.
        SharedPreferences.Editor editor = context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).edit();
        editor.putString("rundenZeit", lapTimeText.getText().toString());
        editor.putLong("startTime", stopwatch.startTime);
        editor.putLong("currentTime", stopwatch.elapsedOffset);
        editor.putBoolean("stopwatchRunning", GarriToActivity.stopwatchRunning);
        editor.putBoolean("stopwatchPause", GarriToActivity.stopwatchPaused);
        editor.putBoolean("classStopwatchRunning", stopwatch.running);
        editor.putInt("lapRunden", GarriToActivity.roundCount);
        editor.putInt("maxSpeicher", maxSpeicher);
        editor.putInt("minSpeicher", minSpeicher);
        editor.putString("startZeitLap", startLapTime);
        editor.putString("endZeitLap", endLapTime);
        // One size, taken from lapNumbers, is stored for all five lists. Every list must be at least
        // that long, or get(i) throws.
        editor.putInt("RundenList_size", GarriToActivity.lapNumbers.size());
        for (int i = 0; i < GarriToActivity.lapNumbers.size(); i++) {
            editor.putString("RundenList_" + i, GarriToActivity.lapNumbers.get(i));
            editor.putString("ZeitList_" + i, GarriToActivity.totalTimes.get(i));
            editor.putString("LapList_" + i, GarriToActivity.lapDurations.get(i));
            editor.putString("MaxList_" + i, GarriToActivity.longestLapFlags.get(i));
            editor.putString("MinList_" + i, GarriToActivity.shortestLapFlags.get(i));
        }
        editor.apply();

        // Removing the loop and the watcher here means no redraw or tick runs while the fragment
        // is stopped; onStart posts and attaches them again.
        stopAnimations();
        stopTickSounds();
        GarriToActivity.handler.removeCallbacks(pastenGarriTo);
        secondsText.removeTextChangedListener(secondsWatcher);
        System.out.println("LifeCycle SW.......onStop");

        // While the stopwatch is active, keep it visible as a notification
        if (GarriToActivity.stopwatchRunning) {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            Context helperContext = notificationHelper.context;
            LocalizedStrings localizedStrings = new LocalizedStrings(helperContext);
            SharedPreferences prefs = helperContext.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
            String title = localizedStrings.get("chan1_watch_running1");
            String text = localizedStrings.get("chan1_watch_running2");
            // The notification time defaults to the stored start time.
            long when = prefs.getLong("startTime", 0);
            // Paused: the time becomes now and the text is the pause label plus the stored elapsed
            // offset, formatted by the helper.
            if (GarriToActivity.stopwatchPaused) {
                String pausedLabel = localizedStrings.get("chan2_timer_running_pause");
                when = System.currentTimeMillis();
                text = pausedLabel + " " + notificationHelper.formatElapsedTime(prefs.getLong("currentTime", 0));
            }

            boolean hideWhen;
            // Below API 25 the time is always now and hidden; from API 25 on it is hidden only
            // while paused.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                when = System.currentTimeMillis();
                hideWhen = true;
            } else {
                hideWhen = GarriToActivity.stopwatchPaused;
            }

            // NotificationHelper is passed where a Context is required. SINGLE_TOP with CLEAR_TOP
            // reuses a GarriToActivity already on top instead of starting another one.
            Intent intent = new Intent(notificationHelper, GarriToActivity.class);
            intent.putExtra("NOTI_EXTRA", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_IMMUTABLE exists from API 23 and is required from API 31; ONE_SHOT lets the
            // intent fire once, and UPDATE_CURRENT replaces the extras of a matching pending
            // intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(notificationHelper, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            : PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // On API 26 and up the notification only appears if a channel with id "channel1" has
            // been created.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(notificationHelper.getApplicationContext(), "channel1");
            // The builder caps title and text at 5120 characters (5 × 1024) before they go into
            // the notification.
            builder.setContentTitle(title);
            builder.setContentIntent(pendingIntent);
            builder.setWhen(when);
            builder.setShowWhen(!hideWhen);
            builder.setContentText(text);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setSmallIcon(R.drawable.draw_noti_garrito);
            builder.setVibrate(null);
            // Fixed id 1: a later notify with the same id replaces this notification instead of
            // adding a second one.
            notificationHelper.getNotificationManager().notify(1, builder.build());
        }

    }

    /**
     * State is kept in the preferences written by onStop, not in this bundle.
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Wires the buttons; start/stop and lap share ControlButtonClickListener, told apart by 0 and
     * 1.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        startStopButton.setOnClickListener(new ControlButtonClickListener(this, 0));

        resetButton.setOnClickListener(new ButtonClickListener(4, this));

        // This image is looked up in the activity's layout, not the fragment's view; the cast
        // requires context to be an Activity.
        ImageView lapListImageButton = ((Activity) context).findViewById(R.id.img_btn_lap_list);
        lapDummyButton.setOnTouchListener(new ImagePressTouchListener(lapListImageButton, ZERO));

        lapDummyButton.setOnClickListener(new LapListDialogClickListener(this, view));

        ImageView menuButton = ((Activity) context).findViewById(R.id.img_btn_menu);
        menuDummyButton.setOnTouchListener(new PressFeedbackTouchListener(menuButton, ZERO));
        menuDummyButton.setOnClickListener(new MenuClickListener(menuButton,ZERO));


        lapButton.setOnClickListener(new ControlButtonClickListener(this, 1));
    }

    /**
     * Returns finish minus start as "HH:MM:SS.hh". Both inputs need four numeric fields split by
     * ':' and '.', or parseInt or the array index throws. Example: "00:01:05.20" to "00:02:10.75"
     * is 65,200 and 130,750 ms, a difference of 65,550 ms, which gives "00:01:05.55".
     */
    public final String formatLapTime(String start,String finish,boolean newLap) {

        DecimalFormat tt = new DecimalFormat("00");
        // Appending "0" turns hundredths into milliseconds, e.g. ".20" becomes 200 ms; only the
        // local copy changes.
        start += "0";
        long hour, min, sec, rest, startLong;
        String startTimeString = start;
        String[] timeValues = startTimeString.split("[:.]");
        rest = Integer.parseInt(timeValues[3]);
        sec = Integer.parseInt(timeValues[2])*1000;
        min = Integer.parseInt(timeValues[1])*60000;
        // The products are int arithmetic, so only hour values up to 596 stay in range.
        hour = Integer.parseInt(timeValues[0])*3600000;
        startLong = hour + min + sec + rest;
        long finishLong;
        String finishTimeString = finish + "0";
        String[] timeValues2 = finishTimeString.split("[:.]");

        rest = Integer.parseInt(timeValues2[3]);
        sec = Integer.parseInt(timeValues2[2])*1000;
        min = Integer.parseInt(timeValues2[1])*60000;
        hour = Integer.parseInt(timeValues2[0])*3600000;
        finishLong = hour + min + sec + rest;
        long newTimeLong = finishLong - startLong;

        // Splits the difference back into hundredths, seconds, minutes and hours; hours are not
        // wrapped, so they can exceed two digits.
        rest = newTimeLong/10L%100L;
        sec = newTimeLong /1000L%60L;
        min = newTimeLong /1000L/60L%60L;
        hour = newTimeLong /1000L/60L/60L;

        // With newLap false the finish string, without the added zero, becomes the next lap's
        // start.
        if (!newLap) {
            startLapTime = finish;
        }
        return tt.format(hour) + ":" + tt.format(min) + ":" + tt.format(sec) + "." + tt.format(rest);

    }

    /**
     * Before API 23 the theme-less Resources.getColor is used; both branches read the same color
     * resource.
     */
    public final int getHighlightColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, R.color.goldgelb);
        } else {
            Resources resources = context.getResources();
            return resources.getColor(R.color.goldgelb);
        }
    }

    /**
     * Stops each recorded stream whose ID is nonzero; the IDs keep their values afterwards.
     */
    public final void stopTickSounds() {
        if (GarriToActivity.soundPool != null) {
            if (tickStreamId != 0) {
                GarriToActivity.soundPool.stop(tickStreamId);
            }
            if (startSoundStreamId != 0) {
                GarriToActivity.soundPool.stop(startSoundStreamId);
            }
            if (lapSoundStreamId != 0) {
                GarriToActivity.soundPool.stop(lapSoundStreamId);
            }
        }
    }

    public final void playLapSound() {
        if (GarriToActivity.keyTones && GarriToActivity.soundPool != null && GarriToActivity.beepSoundId != 0) {
            // Volume 1 on both channels, priority 0, no loop, normal rate; the stream ID is kept
            // so stopTickSounds can stop it.
            lapSoundStreamId = GarriToActivity.soundPool.play(GarriToActivity.beepSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }

    /**
     * Each tick first stops the previous tick stream, so ticks never overlap. With both options
     * on, the short tick starts and is stopped at once by the mechanical one, since both use
     * tickStreamId.
     */
    public final void playTickSound() {
        if (GarriToActivity.tickSound) {
            System.out.println("tickenSound SW."+GarriToActivity.tickSound+" "+GarriToActivity.mechanicalTick);
            if (GarriToActivity.soundPool != null && GarriToActivity.shortTickSoundId != 0) {
                if (tickStreamId != 0) {
                    GarriToActivity.soundPool.stop(tickStreamId);
                }
                tickStreamId = GarriToActivity.soundPool.play(GarriToActivity.shortTickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }
        if (GarriToActivity.mechanicalTick) {
            System.out.println("tickenSound SW."+GarriToActivity.tickSound+" "+GarriToActivity.mechanicalTick);
            if (GarriToActivity.soundPool != null && GarriToActivity.mechTickSoundId != 0) {
                if (tickStreamId != 0) {
                    GarriToActivity.soundPool.stop(tickStreamId);
                }
                tickStreamId = GarriToActivity.soundPool.play(GarriToActivity.mechTickSoundId, 1.0f, 1.0f, ZERO, ZERO, 1.0f);
            }
        }
    }

    public final void vibrate() {
        if (GarriToActivity.keyVibration) {
            // No initial delay, then 45 ms of vibration; -1 plays the pattern once.
            long[] vibrationPattern = {ZERO, 45};

            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Returns without vibrating if the service is unavailable.
            if (vibrator == null) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(vibrationPattern, -1));
            } else {
                vibrator.vibrate(vibrationPattern, -1);
            }
        }
    }

    /**
     * Loads the drawable with the application theme; a null drawable leaves the current image in
     * place.
     */
    public final void setButtonImage(ImageView button, int drawableResId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getApplicationContext().getTheme();
        Drawable drawable = ResourcesCompat.getDrawable(resources, drawableResId, theme);
        if (drawable != null) {
            button.setImageDrawable(drawable);
        }
    }

    /**
     * Listeners are removed before cancel so cancelling does not run their cancel or end
     * callbacks. The dialog is dismissed and cleared only while it is showing.
     */
    public final void stopAnimations() {
        if (GarriToActivity.stopwatchBlinkAnimator != null) {
            GarriToActivity.stopwatchBlinkAnimator.removeAllListeners();
            GarriToActivity.stopwatchBlinkAnimator.cancel();
        }
        if (GarriToActivity.timerBlinkAnimator != null) {
            GarriToActivity.timerBlinkAnimator.removeAllListeners();
            GarriToActivity.timerBlinkAnimator.cancel();
        }
        if (GarriToActivity.stopwatchGlowAnimator != null) {
            GarriToActivity.stopwatchGlowAnimator.removeAllListeners();
            GarriToActivity.stopwatchGlowAnimator.cancel();
        }
        if (GarriToActivity.timerGlowAnimator != null) {
            GarriToActivity.timerGlowAnimator.removeAllListeners();
            GarriToActivity.timerGlowAnimator.cancel();
        }
        if (GarriToActivity.dialog != null && GarriToActivity.dialog.isShowing()) {
            GarriToActivity.dialog.dismiss();
            GarriToActivity.dialog = null;
        }
        if (GarriToActivity.timer != null) {
            GarriToActivity.timer.cancel();
        }

    }

    @Override
    public final void onAttach(Context context) {

        super.onAttach(context);
        // Stored for the other lifecycle methods and helpers, which all read this field.
        this.context = context;

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        // Falls back to the container's or the fragment's context if onAttach has not set one.
        if (context == null) {
            context = container != null ? container.getContext() : getContext();
        }
        View view = inflater.inflate(R.layout.layout_pager_stopwatch, container, false);
        // Each view creation replaces the shared main-looper handler that the update loop posts
        // to.
        GarriToActivity.handler = new Handler(Looper.getMainLooper());
        // This stopwatch starts empty; its saved state is loaded later from the preferences in
        // onStart().
        stopwatch = new Stopwatch();

        System.out.println("LifeCycle SW.......onCreate");

        startStopButton = view.findViewById(R.id.img_btn_start_stop_sw);
        resetButton = view.findViewById(R.id.img_btn_reset_sw);
        lapButton = view.findViewById(R.id.img_btn_lap_sw);
        menuDummyButton = view.findViewById(R.id.img_btn_menu_dummy_sw);
        startStopShadow = view.findViewById(R.id.img_btn_start_stop_schatten_sw);
        resetShadow = view.findViewById(R.id.img_btn_reset_schatten_sw);
        lapShadow = view.findViewById(R.id.img_btn_lap_schatten_sw);

        lapDummyButton = view.findViewById(R.id.img_btn_lap_dummy_sw);

        hoursText = view.findViewById(R.id.txt_stunden_sw);
        minutesText = view.findViewById(R.id.txt_minuten_sw);
        secondsText = view.findViewById(R.id.txt_sekunden_sw);
        millisText = view.findViewById(R.id.txt_millisekunden_sw);
        lapTimeText = view.findViewById(R.id.txt_zeit_rd_sw);
        newLapTimeText = view.findViewById(R.id.txt_zeit_rd_neu_sw);

        // The round labels live in static fields of GarriToActivity, so onStart can set their text
        // and visibility.
        GarriToActivity.roundLabel = view.findViewById(R.id.txt_zeit_rd_sw_ueber);
        GarriToActivity.currentRoundLabel = view.findViewById(R.id.txt_zeit_rd_neu_sw_ueber);

        secondHand = view.findViewById(R.id.img_zeiger_sekunde_sw);

        secondHandShadow = view.findViewById(R.id.img_zeiger_sekunde_sw_schatten);
        minuteHand = view.findViewById(R.id.img_zeiger_minuten_sw);
        hourHand = view.findViewById(R.id.img_zeiger_std_sw);

        // The first label uses the count known now; onStart rewrites it after restoring
        // roundCount.
        LocalizedStrings localizedStrings = new LocalizedStrings(context);
        String runde = localizedStrings.get("runde");
        runde += " " + GarriToActivity.roundCount;
        GarriToActivity.roundLabel.setText(runde);
        runde = localizedStrings.get("aktrunde");
        GarriToActivity.currentRoundLabel.setText(runde);

        new ViewScaler(context).scaleViewTree(view);

        return view;
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();


    }

}
