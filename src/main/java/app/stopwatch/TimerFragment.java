/*
 * Runs a countdown timer screen. A CountDownTimer ticks every 10 ms, writes the remaining time
 * into static fields on GarriToActivity, and shows it as digits and as rotations of the second,
 * minute and hour hands. The running and paused flags, the start, remaining and end times, the
 * sound pool and the hand animators are all shared through GarriToActivity statics. onStart
 * restores these from the "prefs_Stopwatch" preferences and restarts a running timer from its
 * saved absolute end time. onStop saves them, cancels the CountDownTimer and posts notification 2
 * while the timer is running or paused. onPause schedules an expiry broadcast while running, and
 * onResume cancels it.
 */
package app.stopwatch;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.os.VibrationEffect;
import androidx.fragment.app.Fragment;

import androidx.core.app.NotificationCompat;
import localization.LocalizedStrings;
import app.garrito.ui.NotificationHelper;
import app.garrito.ui.ViewScaler;
import app.stopwatch2.ButtonClickListener;
import androidx.core.content.res.ResourcesCompat;
import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;
import de.garrito.mclang.receiver.TimerExpiredReceiver;

import java.text.NumberFormat;

/**
 * The hours, minutes, seconds and centiseconds fields cache the last split of timerRemainingMillis
 * made by updateDisplay or resetTimer. getSecondAngle and the seconds watcher read them, so they
 * must be refreshed before the hands or tick logic use them.
 */
public class TimerFragment extends Fragment {
    /**
     * Used as the "no stream" marker. SoundPool.play returns 0 when it fails to play, and int
     * fields start at 0, so a stream id equal to ZERO is never stopped.
     */
    public static final int ZERO = 0;
    public ImageView startStopButton;
    public ImageView resetButton, settingButton, menuButton;

    public ImageView resetShadowButton;
    public ImageView secondHand, secondHandShadow;
    public ImageView minuteHand;
    public ImageView hourHand;
    public ImageView startStopShadowButton;
    public Context context;
    /**
     * updateButtons sets this to true when the timer is not running and less than 100 ms remain,
     * and to false when at least 100 ms remain. A running timer leaves it unchanged.
     */
    public boolean almostZero = false;
    public TextView secondsView, centisView, hoursView, minutesView;
    public Toast toast;
    /**
     * The three stream ids keep the last SoundPool stream started for ticks, key beeps and the
     * finish alarm, so stopSounds can stop them. They are not reset to 0 after stopping.
     */
    public int hours, minutes, seconds, centiseconds,tickStreamId,soundStreamId,finishStreamId;
    /**
     * Keeps the last Vibrator fetched, so resetTimer can cancel a vibration still playing, such as
     * the finish pattern started in onFinish.
     */
    public Vibrator v;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
    }

    /**
     * Deliberately saves nothing to the bundle. Timer state survives through SharedPreferences,
     * written in onStop and read in onStart instead.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {
        System.out.println("LifeCycle TI.......onCreateView");

        // Falls back to the container's or fragment's context when onAttach has not stored one
        // yet.
        if (context == null) {
            context = container != null ? container.getContext() : getContext();
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.layout_pager_timer, container, false);

        startStopButton = v.findViewById(R.id.img_btn_start_stop_cd);
        startStopShadowButton = v.findViewById(R.id.img_btn_start_stop_schatten_cd);
        resetButton = v.findViewById(R.id.img_btn_reset_cd);
        settingButton = v.findViewById(R.id.img_btn_setting_dummy_cd);
        menuButton = v.findViewById(R.id.img_btn_menu_dummy_cd);
        resetShadowButton = v.findViewById(R.id.img_btn_reset_schatten_cd);
        hoursView = v.findViewById(R.id.txt_stunden_cd);
        minutesView = v.findViewById(R.id.txt_minuten_cd);
        secondsView = v.findViewById(R.id.txt_sekunden_cd);
        centisView = v.findViewById(R.id.txt_millisekunden_cd);

        secondHand = v.findViewById(R.id.img_zeiger_sekunde_cd);
        secondHandShadow = v.findViewById(R.id.img_zeiger_sekunde_cd_schatten);
        minuteHand = v.findViewById(R.id.img_zeiger_minuten_cd);
        hourHand = v.findViewById(R.id.img_zeiger_std_cd);

        // Scaling runs after all views are bound and changes the same view objects the fields
        // refer to.
        new ViewScaler(context).scaleViewTree(v);

        return v;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Start/stop goes through ButtonClickListener with code 5. Settings and reset use
        // CountdownButtonListener with codes 0 and 1, each given this fragment to call back into.
        startStopButton.setOnClickListener(new ButtonClickListener(5, this));
        // setting button

        ImageView setting = ((Activity) context).findViewById(R.id.img_btn_timer_setting);
        // The touch listeners get views looked up in the host activity's layout, not in this
        // fragment's view. Those views must already exist when onViewCreated runs.
        settingButton.setOnTouchListener(new ImagePressTouchListener(setting,1));
        settingButton.setOnClickListener(new CountdownButtonListener(this, 0));

        // menu button
        ImageView menu = ((Activity) context).findViewById(R.id.img_btn_menu);

        menuButton.setOnTouchListener(new PressFeedbackTouchListener(menu,1));
        menuButton.setOnClickListener(new MenuClickListener(menu,1));
        resetButton.setOnClickListener(new CountdownButtonListener(this, 1));
    }

    /**
     * Only vibrates when key vibration is enabled. The pattern {0, 45} means no delay and then 45
     * ms on, and repeat -1 plays it once. API 26 and up uses VibrationEffect; older versions use
     * the long[] overload.
     */
    public void vibrateOnPress() {
        if (GarriToActivity.keyVibration) {
            long[] pattern = {0, 45};
            v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (v == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createWaveform(pattern, -1));
            } else {
                v.vibrate(pattern, -1);
            }


        }
    }

    /**
     * Stops each stream this fragment has started. Stopping a stream that has already ended has no
     * effect.
     */
    public void stopSounds() {
        if (GarriToActivity.soundPool != null) {
            if (tickStreamId != ZERO) GarriToActivity.soundPool.stop(tickStreamId);
            if (soundStreamId != ZERO) GarriToActivity.soundPool.stop(soundStreamId);
            if (finishStreamId != ZERO) GarriToActivity.soundPool.stop(finishStreamId);
        }
    }

    /**
     * beforeTextChanged runs before secondsView receives its new text. updateDisplay has already
     * stored the new seconds value by then, so the old text and the new value can be compared. For
     * example, the view shows "07" and seconds is now 6, which formats as "06", so a tick plays.
     * The other 99 of the 100 writes per second carry the same text and stay silent.
     */
    public final android.text.TextWatcher secondsWatcher = new android.text.TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // "00" pads to two digits, so 6 becomes "06" and matches how updateDisplay writes the
            // view.
            NumberFormat nf = new java.text.DecimalFormat("00");
            if (GarriToActivity.timerPageActive ) {
                if (!nf.format(seconds).equals(secondsView.getText().toString()))playTickSound();
            }

        }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override public void afterTextChanged(android.text.Editable s) {}
    };
    /**
     * The current timer is cancelled first so that two CountDownTimers never both write
     * timerRemainingMillis. Callbacks run on the looper of the thread that creates the timer.
     */
    public void startTimer() {
        if (GarriToActivity.countDownTimer  != null) {
            GarriToActivity.countDownTimer .cancel();
            GarriToActivity.countDownTimer = null;
        }
        // timerEndMillis holds an absolute wall-clock end time, not a duration: now plus the
        // remaining time. It is saved as "endTime", used as the alarm trigger while running, and
        // turned back into a remaining duration on restore.
        GarriToActivity.timerEndMillis = System.currentTimeMillis() + GarriToActivity.timerRemainingMillis;
        // 10 ms ticks match the centisecond display. Each tick writes the remaining time back to
        // timerRemainingMillis, which is the value that gets saved and that reset and button state
        // compare against.
        GarriToActivity.countDownTimer = new CountDownTimer(GarriToActivity.timerRemainingMillis, 10) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Update the remaining time
                GarriToActivity.timerRemainingMillis = millisUntilFinished;
                int zero = ZERO;
                // Each tick redraws from the value just stored, so the display always reflects
                // timerRemainingMillis.
                updateDisplay();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {

                // Cancels notification id 2, the same id onStop posts for a running or paused
                // timer.
                final NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.cancelNotification(2);

                // With the watcher removed, no more tick sounds fire after the countdown ends.
                // onStart's delayed runnable adds it again when a running timer is restored.
                secondsView.removeTextChangedListener(secondsWatcher);

                 // The alarm plays only when the sound pool exists, the alarm sound has a nonzero
                 // id and the end-sound setting is on. Its stream id is kept so stopSounds can
                 // stop it.
                 if ( GarriToActivity.soundPool != null &&  GarriToActivity.alarmSoundId!= ZERO && GarriToActivity.timerEndSound) {
                     finishStreamId = GarriToActivity.soundPool.play(GarriToActivity.alarmSoundId, 1f, 1f, 0, 0, 1f);
                 }
                if (GarriToActivity.timerEndVibration) {
                    // The pattern waits 0 ms and then alternates 500 ms on and 500 ms off, giving
                    // three pulses over 2.5 s. Repeat -1 plays it once.
                    long[] pattern = {0, 500, 500, 500, 500, 500};
                    v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (v != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createWaveform(pattern, -1));
                        } else {
                            v.vibrate(pattern, -1);
                        }
                    }
                }
                // Clearing both flags makes updateButtons show the start icon. It then enables
                // reset only if the remaining time is below the start time.
                GarriToActivity.timerPaused = false;
                GarriToActivity.timerRunning = false;
                updateButtons();
                // The last onTick can leave a small nonzero remainder, for example 15 ms, which
                // would show "01". The centiseconds are therefore forced to "00".
                centisView.setText("00");
            }
        }.start();
        // The flags are set after start() so updateButtons shows the pause icon and disables
        // settings and reset while the timer runs.
        GarriToActivity.timerPaused = false;
        GarriToActivity.timerRunning = true;
        updateButtons();
    }

    /**
     * For example, 3,723,456 ms gives 3723 total seconds and 62 total minutes. That is 1 hour, 2
     * minutes and 3 seconds, and 372345 % 100 = 45 centiseconds, shown as 01:02:03.45. Hours are
     * not wrapped, so 100 hours displays as "100".
     */
    public void updateDisplay() {
        NumberFormat nf = new java.text.DecimalFormat("00");

        // Despite its name, this holds hundredths of a second, the remaining milliseconds divided
        // by 10.
        long millis = GarriToActivity.timerRemainingMillis / 10;
        long milli = GarriToActivity.timerRemainingMillis;

        long seconds = milli / 1000;
        long minutes = seconds / 60;
        hours = (int) (minutes / 60);
       this.minutes = (int) minutes % 60;
       this.seconds = (int) seconds % 60;
        centiseconds = (int) (millis) % 100;
        System.out.println(" in millis : "+GarriToActivity.timerRemainingMillis+" / "+hours+"  / "+this.minutes+"  / "+this.seconds +" / "+ centiseconds);
        hoursView.setText(nf.format(hours));
        minutesView.setText(nf.format(this.minutes));
        secondsView.setText(nf.format(this.seconds));
        centisView.setText(nf.format(centiseconds));

        // Update timer arc
        secondHand.setRotation((getSecondAngle()+0.5f));
        secondHandShadow.setRotation((getSecondAngle()+0.5f));
        // seconds * 100L / 60 uses integer division to get hundredths of a minute, so the hand
        // moves in 0.01-minute steps. At 6° per minute plus a half turn, 2 min 30 s gives 50, then
        // 2.5, then 15° + 180° = 195°.
        float minuteAngle = ((this.minutes + this.seconds * 100L / 60 / 100.0f) * 360.0f/60.0f) + 180.0f;
        minuteHand.setRotation(minuteAngle);
        // Works the same way on a 12-hour dial at 30° per hour. For 13 h 30 min: 13 % 12 = 1, plus
        // 0.5, is 1.5 h, which gives 45° + 180° = 225°.
        float hoursAngle = ((hours % 12) + this.minutes * 100L / 60 / 100.0f) * 360.0f / 12.0f + 180.0f;
        hourHand.setRotation(hoursAngle);

    }

    /**
     * Uses the seconds and centiseconds fields from the last split at 6° per second, so 15.50 s
     * gives 93°.
     */
    public float getSecondAngle() {
        return ((seconds + (centiseconds / 100.0f)) * 360.0f /60.0f);
    }

    /**
     * Plays only when key tones are enabled and the beep sound is loaded with a nonzero id.
     */
    public void playBeep() {
        // key sound

        if (GarriToActivity.keyTones && GarriToActivity.soundPool != null && GarriToActivity.beepSoundId != 0) {
            soundStreamId = GarriToActivity.soundPool.play(GarriToActivity.beepSoundId, 1f, 1f, 0, 0, 1f);
        }
    }

    /**
     * The short tick and the mechanical tick each depend on their own setting and sound id. Each
     * first stops whichever stream tickStreamId still records, then stores the new id there, so
     * only the latest tick stream is tracked.
     */
    public void playTickSound() {

        if (GarriToActivity.tickSound) {
            System.out.println("tickenSound SW."+GarriToActivity.tickSound +" "+GarriToActivity.mechanicalTick );
            if (GarriToActivity.soundPool != null && GarriToActivity.shortTickSoundId!= 0 ) {
                if(tickStreamId != ZERO) {
                    GarriToActivity.soundPool.stop(tickStreamId);
                    tickStreamId = GarriToActivity.soundPool.play(GarriToActivity.shortTickSoundId, 1f, 1f, 0, 0, 1f);
                }else {
                    tickStreamId = GarriToActivity.soundPool.play(GarriToActivity.shortTickSoundId, 1f, 1f, 0, 0, 1f);
                }
            }
        }
        if (GarriToActivity.mechanicalTick) {
            System.out.println("tickenSound SW."+GarriToActivity.tickSound +" "+GarriToActivity.mechanicalTick );

            if (GarriToActivity.soundPool != null && GarriToActivity.mechTickSoundId!= 0 ) {
                if(tickStreamId != ZERO) {
                   GarriToActivity.soundPool.stop(tickStreamId);
                   tickStreamId = GarriToActivity.soundPool.play(GarriToActivity.mechTickSoundId, 1f, 1f, 0, 0, 1f);
                }else{
                    tickStreamId = GarriToActivity.soundPool.play(GarriToActivity.mechTickSoundId, 1f, 1f, 0, 0, 1f);
                }
            }
        }
    }

    /**
     * Resolves the drawable with the application context's theme. If the lookup returns null, the
     * image view keeps its current drawable.
     */
    public void setImageFromResource(ImageView imageView, int imageResId) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getApplicationContext().getTheme();
        Drawable vector = ResourcesCompat.getDrawable(resources, imageResId, theme);
        if (vector != null) {
            System.out.println("setViewImageView "+imageView);
            imageView.setImageDrawable(vector);
        }
    }

    /**
     * Stops sounds and any vibration, puts the remaining time back to the start time and repeats
     * updateDisplay's split. The hands then turn over 700 ms with deceleration instead of jumping.
     * timerRunning is not changed here, and updateButtons keeps reset disabled while the timer
     * runs.
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void resetTimer() {
        stopSounds();
        if (v != null) {
            v.cancel();
        }
        // Reset all values
        GarriToActivity.timerRemainingMillis = GarriToActivity.startTimeMillis;
        GarriToActivity.timerPaused = false;

        // Update displays
        NumberFormat nf = new java.text.DecimalFormat("00");
        long millis = GarriToActivity.timerRemainingMillis / 10;
        long milli = GarriToActivity.timerRemainingMillis;

        long seconds = milli / 1000;
        long minutes = seconds / 60;
        hours = (int) (minutes / 60);
        this.minutes = (int) minutes % 60;
        this.seconds = (int) seconds % 60;
        centiseconds = (int) (millis) % 100;
        System.out.println(" in millis : "+GarriToActivity.timerRemainingMillis+" / "+hours+"  / "+this.minutes+"  / "+ this.seconds + " /  / "+ centiseconds);
        hoursView.setText(nf.format(hours));
        minutesView.setText(nf.format(this.minutes));
        secondsView.setText(nf.format(this.seconds));
        centisView.setText(nf.format(centiseconds));
        // Reset timer arc
        GarriToActivity.stopwatchFadeAnimator = ObjectAnimator.ofFloat(secondHand, "rotation",  secondHand.getRotation(), getSecondAngle() +0.5f);
        GarriToActivity.stopwatchFadeAnimator.setRepeatCount(0);
        GarriToActivity.stopwatchFadeAnimator.setDuration(700L); // Animation duration in milliseconds
        GarriToActivity.stopwatchFadeAnimator.setInterpolator(new DecelerateInterpolator());
        GarriToActivity.stopwatchFadeAnimator.start();
        GarriToActivity.timerFadeAnimator = ObjectAnimator.ofFloat(secondHandShadow, "rotation",  secondHandShadow.getRotation(), getSecondAngle()+0.5f);
        GarriToActivity.timerFadeAnimator.setRepeatCount(0);
        GarriToActivity.timerFadeAnimator.setDuration(700L); // Animation duration in milliseconds
        GarriToActivity.timerFadeAnimator.setInterpolator(new DecelerateInterpolator());
        GarriToActivity.timerFadeAnimator.start();

        // Uses the same minute and hour angle formulas as updateDisplay, so the end positions
        // match a later redraw.
        GarriToActivity.stopwatchPulseAnimator = ObjectAnimator.ofFloat(minuteHand, "rotation",  minuteHand.getRotation(), (((this.minutes+(this.seconds * 100L / 60) / 100.0f) * 360f/60)+180f));
        GarriToActivity.stopwatchPulseAnimator.setRepeatCount(0);
        GarriToActivity.stopwatchPulseAnimator.setDuration(700L); // Animation duration in milliseconds
        GarriToActivity.stopwatchPulseAnimator.setInterpolator(new DecelerateInterpolator());
        GarriToActivity.stopwatchPulseAnimator.start();
        GarriToActivity.timerPulseAnimator = ObjectAnimator.ofFloat(hourHand, "rotation", hourHand.getRotation(), (((hours%12) + (this.minutes * 100L / 60) / 100.0f) * 360f / 12 + 180f));
        GarriToActivity.timerPulseAnimator.setRepeatCount(0);
        GarriToActivity.timerPulseAnimator.setDuration(700L); // Animation duration in milliseconds
        GarriToActivity.timerPulseAnimator.setInterpolator(new DecelerateInterpolator());
        GarriToActivity.timerPulseAnimator.start();

        // Update buttons
        updateButtons();
    }

    /**
     * When the timer is not running, the start button is enabled only with at least 100 ms left.
     * Below that it keeps whatever enabled state it had. Reset appears only once some time has
     * been used: with a start of 60000 and 42000 left it shows, and with 60000 left it hides.
     */
    public void updateButtons() {
        // timer is running
        if (GarriToActivity.timerRunning) {
            settingButton.setEnabled(false);
            resetButton.setEnabled(false);
            resetButton.animate().alpha(0f).setDuration(300L);
            resetShadowButton.animate().alpha(0f).setDuration(300L);
            setImageFromResource(startStopButton, R.drawable.draw_btn_pause);
            setImageFromResource(startStopShadowButton, R.drawable.draw_btn_pause_schatten);
        } else { // timer not running or paused
            setImageFromResource(startStopButton, R.drawable.draw_btn_start);
            setImageFromResource(startStopShadowButton, R.drawable.draw_btn_start_schatten);
            settingButton.setEnabled(true);
            if (GarriToActivity.timerRemainingMillis < 100) {
                System.out.println("Button TI < 1000.......updateButtons");
                almostZero = true;
            } else {
                System.out.println("Button TI > 1000.......updateButtons");
                startStopButton.setEnabled(true);
                almostZero = false;
            }
            // ViewPropertyAnimator starts these 300 ms fades on its own, so no start() call is
            // needed.
            if (GarriToActivity.timerRemainingMillis < GarriToActivity.startTimeMillis) { // reset can be activated
                resetButton.animate().alpha(1f).setDuration(300L);
                resetShadowButton.animate().alpha(1f).setDuration(300L);
                resetButton.setEnabled(true);
            } else {
                resetButton.animate().alpha(0f).setDuration(300L);
                resetShadowButton.animate().alpha(0f).setDuration(300L);
                resetButton.setEnabled(false);
            }
        }
    }

    /**
     * While running, a wall-clock RTC_WAKEUP alarm sends a broadcast to TimerExpiredReceiver at
     * the saved end time, so expiry is handled while the screen is away. Request code 23433 and
     * the same receiver class must match onResume, or the cancel there would miss this alarm.
     */
    @Override
    public void onPause() {
        System.out.println("LifeCycle TI.......onPause" + GarriToActivity.timerEndMillis);
        if (GarriToActivity.timerRunning) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            final Intent intent = new Intent(context.getApplicationContext(), TimerExpiredReceiver.class);
            // PendingIntent mutability flags exist from API 23 and are required on API 31 and up.
            // Older versions pass no flags.
            int flag =0;
            if ( Build.VERSION.SDK_INT >= 23){
                flag = PendingIntent.FLAG_IMMUTABLE ;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context.getApplicationContext(),23433, intent, flag);

            if ( Build.VERSION.SDK_INT >= 23){
                // From API 23 the alarm is set to fire even in idle mode at the stored end time. The
                // older path uses a plain exact RTC_WAKEUP alarm 500 ms after it.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, GarriToActivity.timerEndMillis, pendingIntent);
            }

            else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, GarriToActivity.timerEndMillis +500, pendingIntent);
            }


        }
        super.onPause();
    }

    /**
     * PendingIntents match by request code and by intent component, not by which context built
     * them. This one therefore refers to the alarm set in onPause, and cancelling it stops the
     * expiry broadcast once the screen is back.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("LifeCycle TI.......onResume");
        Intent alarmIntent = new Intent(context, TimerExpiredReceiver.class);
        int flag =0;
        if ( Build.VERSION.SDK_INT >= 23){
            flag = PendingIntent.FLAG_IMMUTABLE ;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                23433, alarmIntent, flag);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (null != alarmManager) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Keys and defaults mirror onStop. An empty store gives 0 ms and a stopped, unpaused timer.
     */
    @Override
    public void onStart() {
        System.out.println("LifeCycle TI.......onStart1");
        super.onStart();

        SharedPreferences prefs = context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);

        // Keys and defaults must stay in step with the values written on save. The key
        // "timerPause" is read into timerPaused, which selects the paused notification text
        // when state is saved.
        GarriToActivity.startTimeMillis = prefs.getLong("millsStart", 0);
        GarriToActivity.timerRemainingMillis = prefs.getLong("millisLeft", 0);
        GarriToActivity.timerRunning = prefs.getBoolean("timerRunning", false);
        GarriToActivity.timerPaused = prefs.getBoolean("timerPause", false);
        GarriToActivity.timerEndMillis = prefs.getLong("endTime", 0);

        if (GarriToActivity.timerRunning ) {
            // A running timer is recovered from its absolute end time. For example, an end 30 s
            // after some moment, restored 20 s after it, gives 10000 ms left. startTimer then
            // computes a fresh end time from that value.
            GarriToActivity.timerRemainingMillis = GarriToActivity.timerEndMillis - System.currentTimeMillis();
            if (GarriToActivity.timerRemainingMillis >= 0) {
                startTimer();
                // After 800 ms a tick plays and the seconds watcher is attached. It is removed
                // first so a second registration cannot make every second tick twice.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        playTickSound();
                        secondsView.removeTextChangedListener(secondsWatcher);
                        secondsView.addTextChangedListener(secondsWatcher);
                    }
                }, 800);
            } else {
                System.out.println("LifeCycle TI.......onStart " + GarriToActivity.timerRemainingMillis);
                // The end time passed while the screen was away, so the timer is shown as finished
                // at zero. timerPaused is left as restored.
                GarriToActivity.timerRemainingMillis = 0L;
                GarriToActivity.timerRunning = false;
                updateDisplay();
                updateButtons();
            }
        } else {
            // Stopped or paused timers just redraw their saved remaining time and button state.
            updateDisplay();
            updateButtons();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sounds stop first, so no tick or alarm keeps playing once the screen is no longer
        // visible.
        stopSounds();
        System.out.println("LifeCycle TI.......onStop  " + GarriToActivity.countDownTimer);
        SharedPreferences.Editor editor = context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).edit();

        editor.putLong("millsStart", GarriToActivity.startTimeMillis);
        editor.putLong("millisLeft", GarriToActivity.timerRemainingMillis);
        editor.putBoolean("timerRunning", GarriToActivity.timerRunning);
        editor.putBoolean("timerPause", GarriToActivity.timerPaused);
        editor.putLong("endTime", GarriToActivity.timerEndMillis);

        // Cancelling stops ticks while the screen is hidden. timerRunning stays true, so onStart
        // restarts the timer from the saved endTime.
        if(GarriToActivity. countDownTimer != null){
            GarriToActivity.countDownTimer.cancel();
            GarriToActivity.countDownTimer = null;
            System.out.println("LifeCycle TI.......onStop  " + GarriToActivity.countDownTimer);
        }
        secondsView.removeTextChangedListener(secondsWatcher);
        // apply() updates the in-memory preferences at once, so the "millisLeft" read back below
        // already sees the value just put.
        editor.apply();
        // The previous notification 2 is cancelled first, then rebuilt on "channel2". A running
        // timer sets its time to the expected end and uses a chronometer on API 25 and up. A
        // paused timer shows the pause text plus the formatted remaining time, with the time set
        // to now and no chronometer.
        if (GarriToActivity.timerRunning || GarriToActivity.timerPaused) {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            LocalizedStrings localizedStrings = new LocalizedStrings(notificationHelper.context);
            notificationHelper.cancelNotification(2);
            final SharedPreferences prefs1 = notificationHelper.context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
            String string1 = localizedStrings.getString("chan2_timer_running1");
            String string2 = localizedStrings.getString("chan2_timer_running2");
            long whenMillis = System.currentTimeMillis()+prefs1.getLong("millisLeft",0);
            if (GarriToActivity.timerPaused) {
                string2  = localizedStrings.getString("chan2_timer_running_pause" )+ " "+
                        notificationHelper.formatElapsedTime(prefs1.getLong("millisLeft",0));
                whenMillis = System.currentTimeMillis();
                System.out.println("Builder1 Timer.......NotificationTimer "+  notificationHelper.formatElapsedTime(prefs1.getLong("millisLeft",0)));
            }
            boolean noChronometer;
            // Below API 25 the chronometer is always off and the time is set to now, whether
            // running or paused.
            if ( Build.VERSION.SDK_INT  < 25) {
                whenMillis = System.currentTimeMillis();
                noChronometer = true;
            } else {
                noChronometer = GarriToActivity.timerPaused;
            }
            // SINGLE_TOP with CLEAR_TOP brings an existing GarriToActivity to the front and
            // delivers the intent to it, including the extra NOTI_EXTRA = 1, instead of stacking a
            // new instance.
            Intent activityIntent = new Intent(notificationHelper, GarriToActivity.class);
            activityIntent.putExtra("NOTI_EXTRA",1);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP  );
            int flag;
            // FLAG_ONE_SHOT lets the intent fire only once. FLAG_UPDATE_CURRENT replaces the
            // extras of any existing PendingIntent with request code 0.
            if ( Build.VERSION.SDK_INT >= 23){
                flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            }else{
                flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
            }

            PendingIntent contentIntent = PendingIntent.getActivity(notificationHelper, 0, activityIntent,flag );
            NotificationCompat.Builder notificationBuilder1 = new NotificationCompat.Builder(notificationHelper.getApplicationContext(), "channel2");
            // title and text are limited to 5120 characters by the builder
            notificationBuilder1.setContentTitle(string1);
            notificationBuilder1.setContentIntent(contentIntent);
            notificationBuilder1.setWhen(whenMillis);
            notificationBuilder1.setUsesChronometer(!noChronometer);
            notificationBuilder1.setContentText(string2);
            // Priority and the null vibrate pattern apply to the notification itself. On API 26
            // and up the importance of "channel2" governs instead.
            notificationBuilder1.setPriority(NotificationCompat.PRIORITY_LOW);
            notificationBuilder1.setSmallIcon(R.drawable.draw_noti_timer);
            notificationBuilder1.setVibrate(null);
            notificationHelper.getNotificationManager().notify(2, notificationBuilder1.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
