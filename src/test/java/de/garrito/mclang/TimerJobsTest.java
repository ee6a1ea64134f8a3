/*
 * Drives the countdown timer page. Each test stores a duration ("millsStart") and a time left
 * ("millisLeft") before start, turns the pager to page 1 and then works the page through clicks,
 * wheel drags in the duration dialog and lifecycle changes. Checks read the GarriToActivity
 * statics startTimeMillis, timerRemainingMillis, timerEndMillis and timerRunning, plus the shown
 * digits, hand angles, button drawables, sounds, vibration, alarms and notifications. The
 * background tests show that leaving the activity schedules an RTC_WAKEUP alarm at the end time
 * and posts a notification, and that coming back clears them.
 */
package de.garrito.mclang;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import app.stopwatch.TimerFragment;
import de.garrito.mclang.views.WeelView.WheelView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timer page's jobs from the app's start. */
public class TimerJobsTest extends AppTest {

    /** Starts the app with a stored duration and time left and shows the timer page. */
    private TimerFragment timerPage(long storedMillis, long leftMillis) {
        // The values are committed before start, so the activity finds them as it starts.
        prefs().edit().putLong("millsStart", storedMillis).putLong("millisLeft", leftMillis).commit();
        start();
        // The page switches without a smooth scroll, and the 50 ms idle lets the page be built, so
        // "f1" exists when it is looked up.
        GarriToActivity.languagePager.setCurrentItem(1, false);
        idle(50);
        return (TimerFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String shown() {
        return text(R.id.txt_stunden_cd) + ":" + text(R.id.txt_minuten_cd) + ":" + text(R.id.txt_sekunden_cd)
                + "." + text(R.id.txt_millisekunden_cd);
    }

    private int image(int id) {
        // Gives the resource id that the button's drawable was created from, which tells the start
        // icon from the pause icon.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private ShadowSoundPool sounds() {
        return shadowOf(GarriToActivity.soundPool);
    }

    private void assertHands(float second, float minute, float hour) {
        // The second hand and its shadow view must turn together.
        assertEquals(second, view(R.id.img_zeiger_sekunde_cd).getRotation(), 0.01f);
        assertEquals(second, view(R.id.img_zeiger_sekunde_cd_schatten).getRotation(), 0.01f);
        assertEquals(minute, view(R.id.img_zeiger_minuten_cd).getRotation(), 0.01f);
        assertEquals(hour, view(R.id.img_zeiger_std_cd).getRotation(), 0.01f);
    }

    /** A finger drags the wheel up by dy pixels, slowly enough not to fling. */
    private static void drag(View wheel, float dy) {
        // Events are DOWN at the centre, a quarter of dy after 500 ms, the full dy at 1 s and UP
        // at 3 s. The 1000 ms idle lets the wheel settle on an item.
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, y - dy / 4, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, y - dy, 0));
        idle(1000);
    }

    @Test
    public void durationDialogOpensAtStoredTimeFollowsTheWheelsAndOkStoresIt() {
        timerPage(3725000L, 3725000L); // 1 h 2 min 5 s
        click(R.id.img_btn_setting_dummy_cd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WheelView hours = dialog.findViewById(R.id.wheel_stunde);
        WheelView minutes = dialog.findViewById(R.id.wheel_minute);
        WheelView seconds = dialog.findViewById(R.id.wheel_sekunde);
        TextView label = dialog.findViewById(R.id.txt_dialog_zeit_countdown);
        // 600 ms lets the wheels scroll to the stored time before they are read.
        idle(600);
        assertEquals(1, hours.getCurrentItem());
        assertEquals(2, minutes.getCurrentItem());
        assertEquals(5, seconds.getCurrentItem());
        assertEquals("01:02:05", label.getText().toString());
        // Hours run to 99 and minutes and seconds to 59, and all three wheels wrap around.
        assertEquals("99 59 59", hours.getMaxValue() + " " + minutes.getMaxValue() + " " + seconds.getMaxValue());
        assertTrue(hours.getWrapSelectorWheel() && minutes.getWrapSelectorWheel() && seconds.getWrapSelectorWheel());

        // Each 200 px upward drag must raise its wheel's item, and the label must follow all three
        // wheels as hh:mm:ss.
        for (WheelView wheel : new WheelView[]{hours, minutes, seconds}) {
            int before = wheel.getCurrentItem();
            drag(wheel, 200);
            assertTrue(wheel.getCurrentItem() > before);
            assertEquals(String.format("%02d:%02d:%02d", hours.getCurrentItem(), minutes.getCurrentItem(),
                    seconds.getCurrentItem()), label.getText().toString());
        }

        // OK stores h × 3600000 + m × 60000 + s × 1000 ms as both the duration and the time left,
        // and the page shows the label plus ".00".
        dialog.findViewById(R.id.txt_dialog_timer_okay).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals(hours.getCurrentItem() * 3600000L + minutes.getCurrentItem() * 60000L
                + seconds.getCurrentItem() * 1000L, GarriToActivity.startTimeMillis);
        assertEquals(GarriToActivity.startTimeMillis, GarriToActivity.timerRemainingMillis);
        assertEquals(label.getText() + ".00", shown());
    }

    @Test
    public void durationDialogClosesByCancelTapOutsideAndBackWithoutStoring() {
        timerPage(3725000L, 3725000L);
        // Tries three ways of closing: the cancel text, a tap on the dialog's root container, and
        // Back. Back's key down alone keeps the dialog open; it closes on key up. Every way keeps
        // the stored 3725000 ms.
        for (int way = 0; way < 3; way++) {
            click(R.id.img_btn_setting_dummy_cd);
            Dialog dialog = ShadowDialog.getLatestDialog();
            idle(600);
            drag(dialog.findViewById(R.id.wheel_sekunde), 200);
            if (way == 0) {
                dialog.findViewById(R.id.txt_dialog_timer_abbruch).performClick();
            } else if (way == 1) {
                dialog.findViewById(R.id.con_dialog_setting).performClick();
            } else {
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertTrue(dialog.isShowing());
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            idle(0);
            assertFalse("way " + way, dialog.isShowing());
            assertEquals(3725000L, GarriToActivity.startTimeMillis);
        }
    }

    @Test
    public void startCountsDownTicksEachSecondOnThePageAndPauseResumes() {
        timerPage(5000L, 5000L);
        // Starting a 5000 ms timer turns the button into pause and disables reset and the duration
        // setting while it runs.
        click(R.id.img_btn_start_stop_cd);
        assertTrue(GarriToActivity.timerRunning);
        assertEquals(R.drawable.draw_btn_pause, image(R.id.img_btn_start_stop_cd));
        assertFalse(view(R.id.img_btn_reset_cd).isEnabled());
        assertFalse(view(R.id.img_btn_setting_dummy_cd).isEnabled());

        idle(1000);
        long left = GarriToActivity.timerRemainingMillis;
        // The countdown steps every 10 ms, and the time left must match timerEndMillis minus now
        // within 15 ms.
        assertEquals(10L, shadowOf(GarriToActivity.countDownTimer).getCountDownInterval());
        assertEquals(GarriToActivity.timerEndMillis - ShadowSystem.currentTimeMillis(), left, 15);
        // The digits come from the time left: seconds are left / 1000 and hundredths are left / 10
        // mod 100, so 3995 ms shows 00:00:03.99.
        assertEquals(String.format("00:00:%02d.%02d", left / 1000, left / 10 % 100), shown());
        // Second hand (s + cc / 100) × 6 + 0.5. The minute hand takes whole seconds as hundredths
        // of a minute, truncated, times 6 plus 180, and the hour hand is 180. For 4000 ms left
        // that is 24.5, 180.36 and 180.
        assertHands((left / 1000 + left / 10 % 100 / 100f) * 6 + 0.5f, left / 1000 * 100 / 60 / 100f * 6 + 180f, 180f);
        // one tick at start, then one for each second shown since 5
        assertEquals(1 + 5 - left / 1000, sounds().getResourcePlaybacks(R.raw.tick_kurz).size());

        // While page 0 shows, the timer keeps running but plays no ticks, so the count stays the
        // same over 1000 ms.
        GarriToActivity.languagePager.setCurrentItem(0, false);
        idle(1000);
        assertEquals(1 + 5 - left / 1000, sounds().getResourcePlaybacks(R.raw.tick_kurz).size());
        GarriToActivity.languagePager.setCurrentItem(1, false);
        idle(50);

        // Pausing freezes the time left, brings back the start icon and enables reset and the
        // setting button.
        click(R.id.img_btn_start_stop_cd);
        left = GarriToActivity.timerRemainingMillis;
        assertFalse(GarriToActivity.timerRunning);
        assertEquals(R.drawable.draw_btn_start, image(R.id.img_btn_start_stop_cd));
        assertTrue(view(R.id.img_btn_reset_cd).isEnabled());
        assertTrue(view(R.id.img_btn_setting_dummy_cd).isEnabled());
        idle(1000);
        assertEquals(left, GarriToActivity.timerRemainingMillis);

        // After resuming, more than 100 ms must be gone within 200 ms.
        click(R.id.img_btn_start_stop_cd);
        idle(200);
        assertTrue(GarriToActivity.timerRunning);
        assertTrue(GarriToActivity.timerRemainingMillis < left - 100);
    }

    @Test
    public void startingAnEmptyTimerShowsTheTimerLeerToast() {
        // With a zero duration, start shows a toast and creates no CountDownTimer.
        timerPage(0L, 0L);
        click(R.id.img_btn_start_stop_cd);
        assertEquals("Please set a time first", ShadowToast.getTextOfLatestToast());
        assertFalse(GarriToActivity.timerRunning);
        assertNull(GarriToActivity.countDownTimer);
    }

    @Test
    public void endSoundsTheAlarmVibratesAndResetAnimatesBackToTheStoredDuration() {
        timerPage(2000L, 2000L);
        click(R.id.img_btn_start_stop_cd);
        // A 2 s timer run for 2.5 s ends: the alarm sound has played, the vibrator pattern is a 0
        // followed by five 500s, the start icon is back and the digits are zero.
        idle(2500);
        assertFalse(GarriToActivity.timerRunning);
        assertTrue(sounds().wasResourcePlayed(R.raw.alarm_beep2));
        assertArrayEquals(new long[]{0, 500, 500, 500, 500, 500},
                shadowOf(context.getSystemService(Vibrator.class)).getPattern());
        assertEquals(R.drawable.draw_btn_start, image(R.id.img_btn_start_stop_cd));
        assertEquals("00:00:00.00", shown());

        View reset = view(R.id.img_btn_reset_cd);
        assertTrue(reset.isEnabled());
        float endAngle = view(R.id.img_zeiger_sekunde_cd).getRotation();
        // Reset puts 2000 ms and "02" back at once, but the hands animate from their end angles
        // through stopwatchFadeAnimator. After 800 ms they rest at 2 × 6 + 0.5 = 12.5, 180.18 and
        // 180, and reset is disabled again.
        reset.performClick();
        assertEquals(2000L, GarriToActivity.timerRemainingMillis);
        assertEquals("02", text(R.id.txt_sekunden_cd));
        assertTrue(GarriToActivity.stopwatchFadeAnimator.isRunning());
        assertEquals(endAngle, view(R.id.img_zeiger_sekunde_cd).getRotation(), 0.01f);
        idle(800);
        assertHands(12.5f, 180.18f, 180f); // 2 s is 0.03 min
        assertFalse(reset.isEnabled());
    }

    @Test
    public void stopAndStartKeepTheRunningTimerWithItsNotificationAndAlarm() {
        timerPage(10000L, 10000L);
        click(R.id.img_btn_start_stop_cd);
        idle(1000);
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // pause() alone already schedules an RTC_WAKEUP alarm at timerEndMillis. stop() then posts
        // notification 2 on channel2 with a chronometer.
        controller.pause();
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(GarriToActivity.timerEndMillis, alarm.triggerAtTime);
        controller.stop();
        long left = GarriToActivity.timerRemainingMillis;
        long end = GarriToActivity.timerEndMillis;
        Notification running = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(2);
        assertEquals("channel2", running.getChannelId());
        assertEquals("Timer is running", running.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(running.extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER));

        // While stopped, the static time left doesn't change. start() recomputes it from the
        // unchanged end time, so it falls by 2000 to 2100 ms, and resume() cancels the alarm.
        idle(2000);
        assertEquals(left, GarriToActivity.timerRemainingMillis);
        controller.start();
        assertTrue(GarriToActivity.timerRunning);
        assertEquals(end, GarriToActivity.timerEndMillis);
        assertTrue(GarriToActivity.timerRemainingMillis <= left - 2000 && GarriToActivity.timerRemainingMillis > left - 2100);
        controller.resume();
        idle(50);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(String.format("%02d", GarriToActivity.timerRemainingMillis / 1000), text(R.id.txt_sekunden_cd));
        // a tick 800 ms after the start, then again one for each changed second
        int ticks = sounds().getResourcePlaybacks(R.raw.tick_kurz).size();
        idle(3000);
        assertEquals(ticks + 4, sounds().getResourcePlaybacks(R.raw.tick_kurz).size());
    }

    @Test
    public void alarmDeliveredWhileAwayRingsAndNotifiesAndTheTimerComesBackAtZero() {
        MediaPlayer[] player = new MediaPlayer[1];
        // Every media source reports a 1000 ms duration, so the player can be prepared and
        // started, and the create listener keeps that player for the state check.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        timerPage(2000L, 2000L);
        click(R.id.img_btn_start_stop_cd);
        controller.pause().stop();
        idle(3000);

        ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // Delivers the scheduled alarm by broadcasting the intent its PendingIntent holds, while
        // the activity is stopped.
        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle(0);
        assertEquals("Alarm !!!!!!!!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // The alarm removes the running notification 2 and posts notification 3 on channel3. That
        // notification opens GarriToActivity with NOTI_EXTRA set to 1.
        assertNull(shadowOf(notifications).getNotification(2));
        Notification ended = shadowOf(notifications).getNotification(3);
        assertEquals("channel3", ended.getChannelId());
        assertEquals("Time is up!", ended.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(ended.contentIntent).getSavedIntent();
        assertEquals(GarriToActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("NOTI_EXTRA", 0));

        // Back from the alarm, the timer is stopped with 0 ms left and a zeroed display.
        controller.start();
        assertFalse(GarriToActivity.timerRunning);
        assertEquals(0L, GarriToActivity.timerRemainingMillis);
        assertEquals("00:00:00.00", shown());
        assertEquals(R.drawable.draw_btn_start, image(R.id.img_btn_start_stop_cd));
    }

    @Test
    public void updateDisplayAndResetPutTheHandsAtTheSameAngles() {
        TimerFragment page = timerPage(0L, 0L);
        long time = 13 * 3600000L + 2 * 60000L + 3450L; // 13:02:03.45
        // second (3 + 0.45) * 6 + 0.5; minute (2 + 0.05) * 6 + 180; hour (13 % 12 + 0.03) * 30 + 180
        GarriToActivity.timerRemainingMillis = time;
        page.updateDisplay();
        assertEquals("13:02:03.45", shown());
        // For 13:02:03.45 that gives 3.45 × 6 + 0.5 = 21.2, 2.05 × 6 + 180 = 192.3 and 1.03 × 30 +
        // 180 = 210.9.
        assertHands(21.2f, 192.3f, 210.9f);

        // The display is first drawn at zero, so the reset animation starts from the zero angles
        // and must land where updateDisplay put the hands.
        GarriToActivity.timerRemainingMillis = 0;
        page.updateDisplay();
        GarriToActivity.startTimeMillis = time;
        page.resetTimer();
        idle(800);
        assertEquals("13:02:03.45", shown());
        assertHands(21.2f, 192.3f, 210.9f);
    }

    @Test
    public void pausedTimerIsRestoredPausedAndNotifiedWithItsTimeLeft() {
        // A saved pause flag with 9000 of 10000 ms left brings the timer back paused. Its
        // notification shows "Paused 00:00:09" without a chronometer, and after return reset is
        // enabled with the start icon.
        prefs().edit().putBoolean("timerPause", true).commit();
        timerPage(10000L, 9000L);
        controller.pause().stop();
        Notification paused = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(2);
        assertEquals("Paused 00:00:09", paused.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(paused.extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER));

        controller.start();
        assertFalse(GarriToActivity.timerRunning);
        assertEquals(9000L, GarriToActivity.timerRemainingMillis);
        assertEquals("00:00:09.00", shown());
        assertTrue(view(R.id.img_btn_reset_cd).isEnabled());
        assertEquals(R.drawable.draw_btn_start, image(R.id.img_btn_start_stop_cd));
    }
}
