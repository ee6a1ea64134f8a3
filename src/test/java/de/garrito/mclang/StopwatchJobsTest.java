/*
 * Drives the stopwatch page of the launched activity. Each test clicks its buttons, advances the
 * paused clock with idle and then checks the shown digits, hand rotations, SoundPool plays, saved
 * prefs and the static lap lists on GarriToActivity. The lifecycle tests move the controller
 * through pause, stop, start and resume and read the posted notifications. The last two tests call
 * StopwatchFragment.formatLapTime and the Stopwatch model directly, without clicks.
 */
package de.garrito.mclang;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import java.util.Arrays;

import app.garrito.ui.Stopwatch;
import app.stopwatch.StopwatchFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StopwatchJobsTest extends AppTest {

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String shown() {
        // Joins the four digit fields into the hh:mm:ss.cc form that the assertions compare, such
        // as "00:00:02.50".
        return text(R.id.txt_stunden_sw) + ":" + text(R.id.txt_minuten_sw) + ":" + text(R.id.txt_sekunden_sw) + "." + text(R.id.txt_millisekunden_sw);
    }

    private int plays(int rawId) {
        // Counts plays of a raw resource on the activity's static SoundPool since the app started,
        // so tests compare either with totals since start or with a count read earlier.
        return shadowOf(GarriToActivity.soundPool).getResourcePlaybacks(rawId).size();
    }

    private StopwatchFragment page() {
        // The fragment manager holds the stopwatch page under the tag "f0", and the timer tests
        // use "f1".
        return (StopwatchFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
    }

    /** The lap popup is closed by a java.util.Timer 1.4 s after the lap, in real time. */
    private void awaitPopupClosed() throws InterruptedException {
        // The java.util.Timer runs on its own thread in wall time, not on the paused looper, so
        // this polls up to 60 times 50 ms, about 3 s, until the static dialog is cleared. It then
        // idles 20 ms so anything still queued on the main looper runs before the asserts.
        for (int i = 0; i < 60 && GarriToActivity.dialog != null; i++) {
            Thread.sleep(50);
        }
        idle(20);
    }

    @Test
    public void startSavesDateFiresPistolAndRunsDisplayHandsAndTicks() {
        start();
        click(R.id.img_btn_start_stop_sw);
        // The default "00" comes back only when nothing was saved, so a different value shows that
        // the start stored a date; the reset test expects "00" again.
        assertNotEquals("00", prefs().getString("datumzeit", "00"));
        assertEquals(1, plays(R.raw.handgun));
        assertEquals(1, plays(R.raw.tick_kurz));

        // 2505 rather than 2500 ms leaves slack, so the update for 2.50 has fallen due within the
        // 10 ms steps.
        idle(2505);
        assertEquals("00:00:02.50", shown());
        // The expected second hand is 6 degrees per shown second plus 0.5: 2.5 s gives 15.5. The
        // minute hand stays within 0.3 of 180, because 2.5 s hardly moves it.
        assertEquals(2.5f * 6 + 0.5f, view(R.id.img_zeiger_sekunde_sw).getRotation(), 0.01f);
        assertEquals(180f, view(R.id.img_zeiger_minuten_sw).getRotation(), 0.3f);
        // one more tick for each of the two changed seconds
        assertEquals(3, plays(R.raw.tick_kurz));
    }

    @Test
    public void pauseKeepsElapsedTimeAndShowsResetUntilResumed() {
        start();
        click(R.id.img_btn_start_stop_sw);
        // The pause lands after 1.00 s. The next 5000 ms of paused time must not show, and reset
        // stays enabled while paused.
        idle(1005);
        click(R.id.img_btn_start_stop_sw);
        assertTrue(view(R.id.img_btn_reset_sw).isEnabled());
        idle(5000);
        assertEquals("00:00:01.00", shown());

        // Resuming continues from 1.00, so another 1005 ms shows 2.00; reset is disabled again
        // while running.
        click(R.id.img_btn_start_stop_sw);
        assertFalse(view(R.id.img_btn_reset_sw).isEnabled());
        idle(1005);
        assertEquals("00:00:02.00", shown());
    }

    @Test
    public void lapsRecordTimeRoundPopupAndLongestShortestFlags() throws InterruptedException {
        start();
        // A lap taken before the stopwatch runs records nothing, so roundCount stays 0.
        click(R.id.img_btn_lap_sw);
        assertEquals(0, GarriToActivity.roundCount);
        click(R.id.img_btn_start_stop_sw);
        idle(1005);
        click(R.id.img_btn_lap_sw);
        assertEquals("00:00:01.00", text(R.id.txt_zeit_rd_sw));
        assertEquals("Round 1", GarriToActivity.roundLabel.getText().toString());
        Dialog popup = GarriToActivity.dialog;
        assertTrue(popup.isShowing());
        assertEquals("00:00:01.00", ((TextView) popup.findViewById(R.id.txt_dialog_popup_lap)).getText().toString());

        // The laps at 4.00 and 4.50 give durations 1.00, 3.00 and 0.50. Only the 3.00 lap is
        // flagged longest and only the 0.50 lap shortest, with the flags kept as the strings
        // "TRUE" and "FALSE". totalTimes keeps the running time at each lap.
        idle(3000);
        click(R.id.img_btn_lap_sw);
        idle(500);
        click(R.id.img_btn_lap_sw);
        assertEquals(Arrays.asList("00:00:01.00", "00:00:03.00", "00:00:00.50"), GarriToActivity.lapDurations);
        assertEquals(Arrays.asList("FALSE", "TRUE", "FALSE"), GarriToActivity.longestLapFlags);
        assertEquals(Arrays.asList("FALSE", "FALSE", "TRUE"), GarriToActivity.shortestLapFlags);
        assertEquals(Arrays.asList("00:00:01.00", "00:00:04.00", "00:00:04.50"), GarriToActivity.totalTimes);

        // A lap click while paused adds no entry, so the list still holds three.
        click(R.id.img_btn_start_stop_sw);
        click(R.id.img_btn_lap_sw);
        assertEquals(3, GarriToActivity.lapNumbers.size());

        // The popup of the last lap is kept first, because the static is set to null once that
        // popup closes.
        popup = GarriToActivity.dialog;
        awaitPopupClosed();
        assertNull(GarriToActivity.dialog);
        assertFalse(popup.isShowing());
    }

    @Test
    public void resetClearsLapsAndDateAnimatesHandsBackAndHidesLapViews() {
        start();
        click(R.id.img_btn_start_stop_sw);
        idle(3005);
        click(R.id.img_btn_lap_sw);
        click(R.id.img_btn_start_stop_sw);
        click(R.id.img_btn_reset_sw);
        // Reset after a pause empties the counter and the lap lists, writes "00" back as the date
        // and zeroes the digits at once.
        assertEquals(0, GarriToActivity.roundCount);
        assertTrue(GarriToActivity.lapNumbers.isEmpty() && GarriToActivity.shortestLapFlags.isEmpty());
        assertEquals("00", prefs().getString("datumzeit", ""));
        assertEquals("00:00:00.00", shown());

        // After 1000 ms of animation the hands are back at 0.5 and 180, the same angles they have
        // before any start.
        idle(1000);
        assertEquals(0.5f, view(R.id.img_zeiger_sekunde_sw).getRotation(), 0.01f);
        assertEquals(180f, view(R.id.img_zeiger_minuten_sw).getRotation(), 0.01f);
        assertEquals(View.INVISIBLE, view(R.id.txt_zeit_rd_sw).getVisibility());
        assertEquals(View.INVISIBLE, GarriToActivity.roundLabel.getVisibility());
        // With the date back at "00", the lap list dialog hides its date view.
        click(R.id.img_btn_lap_dummy_sw);
        assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.txt_lap_datum).getVisibility());
    }

    @Test
    public void lapListShowsRowsDateSharesAndCloses() {
        // Each row holds round number, total time, lap duration, longest flag and shortest flag.
        // They are saved under indexed keys, with RundenList_size giving the count, and written
        // before start so the activity loads them.
        String[][] laps = {{"1", "00:00:02.00", "00:00:02.00", "TRUE", "FALSE"}, {"2", "00:00:03.00", "00:00:01.00", "FALSE", "TRUE"}};
        android.content.SharedPreferences.Editor saved = prefs().edit().putInt("RundenList_size", 2).putString("datumzeit", "01/02/2026 10:00");
        for (int i = 0; i < 2; i++) {
            saved.putString("RundenList_" + i, laps[i][0]).putString("ZeitList_" + i, laps[i][1]).putString("LapList_" + i, laps[i][2])
                    .putString("MaxList_" + i, laps[i][3]).putString("MinList_" + i, laps[i][4]);
        }
        saved.commit();
        start();
        click(R.id.img_btn_lap_dummy_sw);

        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        assertEquals("01/02/2026 10:00", ((TextView) list.findViewById(R.id.txt_lap_datum)).getText().toString());
        ListView rows = list.findViewById(R.id.list_lap);
        assertEquals(2, rows.getAdapter().getCount());
        // Rows are built straight from the adapter: the row flagged longest must be red and the
        // one flagged shortest green.
        TextView longest = rows.getAdapter().getView(0, null, rows).findViewById(R.id.txt_dialog_lap);
        TextView shortest = rows.getAdapter().getView(1, null, rows).findViewById(R.id.txt_dialog_lap);
        assertEquals(Color.RED, longest.getCurrentTextColor());
        assertEquals(Color.GREEN, shortest.getCurrentTextColor());

        list.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the date, a blank line, then for each lap Round, Time and Lap lines
        // and a blank line; the two flags are left out.
        assertEquals("01/02/2026 10:00\n\nRound: 1\nTime: 00:00:02.00\nLap: 00:00:02.00\n\nRound: 2\nTime: 00:00:03.00\nLap: 00:00:01.00\n",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Back closes the list on key up. The 600 ms idle lets the close finish, and a tap on the
        // dialog's root container must close the reopened list too.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(list.isShowing());
        idle(600);
        click(R.id.img_btn_lap_dummy_sw);
        list = ShadowDialog.getLatestDialog();
        list.findViewById(R.id.con_dialog_lap).performClick();
        assertFalse(list.isShowing());
    }

    @Test
    public void stopAndStartKeepRunningStopwatchWithNotification() {
        start();
        click(R.id.img_btn_start_stop_sw);
        idle(1005);
        click(R.id.img_btn_lap_sw);
        // Stopping while running posts notification 1 on channel1. After 5 s away, the return
        // removes it and the time has kept counting (1 s plus 5 s gives 00:00:06), with the lap
        // time and lap list kept.
        controller.pause().stop();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification running = shadowOf(manager).getNotification(1);
        assertEquals("channel1", running.getChannelId());
        assertEquals("Stopwatch is running", running.extras.getString(Notification.EXTRA_TEXT));

        idle(5000);
        controller.start().resume();
        assertEquals(0, shadowOf(manager).size());
        idle(30);
        assertTrue(shown().startsWith("00:00:06."));
        assertEquals("00:00:01.00", text(R.id.txt_zeit_rd_sw));
        assertEquals(1, GarriToActivity.lapNumbers.size());
    }

    @Test
    public void stopAndStartKeepPausedStopwatchWithFrozenTimeInNotification() {
        start();
        click(R.id.img_btn_start_stop_sw);
        idle(3005);
        click(R.id.img_btn_start_stop_sw);
        // Stopping while paused puts the frozen time, in whole seconds, into the notification.
        // After 5 s away the display still reads 3.00 and reset is still enabled.
        controller.pause().stop();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Paused 00:00:03", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT));

        idle(5000);
        controller.start().resume();
        idle(1000);
        assertEquals("00:00:03.00", shown());
        assertTrue(view(R.id.img_btn_reset_sw).isEnabled());
    }

    @Test
    public void everyButtonGivesKeyToneAndVibrationOnlyWhenSwitchedOn() {
        start();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Start, lap, pause and reset must each add one single_beep play and set the vibrator
        // going, with 100 ms between presses.
        for (int id : new int[]{R.id.img_btn_start_stop_sw, R.id.img_btn_lap_sw, R.id.img_btn_start_stop_sw, R.id.img_btn_reset_sw}) {
            int before = plays(R.raw.single_beep);
            click(id);
            assertEquals(before + 1, plays(R.raw.single_beep));
            assertTrue(shadowOf(vibrator).isVibrating());
            idle(100);
        }
        // With both switches off, a fifth click adds no beep to the four so far. The 1000 ms idle
        // lets the last press's vibration end first, so isVibrating can only be false.
        GarriToActivity.keyTones = false;
        GarriToActivity.keyVibration = false;
        idle(1000);
        click(R.id.img_btn_start_stop_sw);
        assertEquals(4, plays(R.raw.single_beep));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void formatLapTimeSubtractsAcrossFieldsAndMovesLapStartOnlyForNewLap() {
        start();
        StopwatchFragment stopwatch = page();
        // With the second argument "00:01:05.42" and the first "00:00:10.50", the difference is
        // worked out field by field with borrows, giving 00:00:54.92. The call with true leaves
        // startLapTime unchanged.
        stopwatch.startLapTime = "00:00:00.00";
        assertEquals("00:00:54.92", stopwatch.formatLapTime("00:00:10.50", "00:01:05.42", true));
        assertEquals("00:00:00.00", stopwatch.startLapTime);
        // 101:00:00.00 minus 00:59:59.99 is 100:00:00.01, so the hours field is not held to two
        // digits. The call with false sets startLapTime to the second argument.
        assertEquals("100:00:00.01", stopwatch.formatLapTime("00:59:59.99", "101:00:00.00", false));
        assertEquals("101:00:00.00", stopwatch.startLapTime);
    }

    @Test
    public void stopwatchAnglesFollowElapsedTimeAndAreZeroWhenStopped() {
        Stopwatch stopwatch = new Stopwatch();
        // A Stopwatch that isn't running reports angle 0.
        assertEquals(0f, stopwatch.getSecondAngle(), 0f);
        stopwatch.running = true;
        // Started 13 h 30 min 15.5 s ago, the second hand is 15.5 × 6 = 93 and the minute hand
        // 30.25 × 6 = 181.5, since 15 s adds a quarter minute. The hour hand is (13 mod 12 + 0.5)
        // × 30 = 45, while getHours still returns 13.
        stopwatch.startTime = ShadowSystem.currentTimeMillis() - ((13 * 60 + 30) * 60 + 15) * 1000L - 500;
        assertEquals(15.5f * 6, stopwatch.getSecondAngle(), 0.001f);
        assertEquals(30.25f * 6, stopwatch.getMinuteAngle(), 0.001f);
        assertEquals(1.5f * 30, stopwatch.getHourAngle(), 0.001f);
        assertEquals("13:30:15.50", String.format("%02d:%02d:%02d.%02d", stopwatch.getHours(), stopwatch.getMinutes(), stopwatch.getSeconds(), stopwatch.getHundredths()));
    }
}
