/*
 * Plays an alarm sound, shows a toast and posts a high-priority alarm notification when this
 * broadcast arrives. Tapping the notification reopens GarriToActivity. Notification ids 2 and 3
 * are cancelled first, and the new alarm is then posted under id 3, so a repeated alarm replaces
 * the previous one instead of adding another. The title and text are looked up by key through
 * LocalizedStrings and shown on channel "channel3".
 */
package de.garrito.mclang.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.Toast;

import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;

import app.garrito.ui.NotificationHelper;

import localization.LocalizedStrings;

import androidx.core.app.NotificationCompat;

public class TimerExpiredReceiver extends BroadcastReceiver { 

    @Override
    public final void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Alarm !!!!!!!!!!", Toast.LENGTH_LONG).show();
        
        MediaPlayer mp;
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly; the completion listener releases it after one playback because the receiver
        // keeps no reference to it.
        mp = MediaPlayer.create(context, R.raw.alarm_beep2);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();

        NotificationHelper mNtRestart = new NotificationHelper(context);
        mNtRestart.cancelNotification(2);

        NotificationHelper mNtRestart2 = new NotificationHelper(context);

        LocalizedStrings ls = new LocalizedStrings(mNtRestart2.context);
        // Id 3 is cleared here and reused by the notify call at the end, so only the newest alarm
        // is shown.
        mNtRestart2.cancelNotification(3);
        
        String title = ls.getString("chan3_timer_alarm1");
        String summary = ls.getString("chan3_timer_alarm2");

        Intent notify2Intent = new Intent(mNtRestart2, GarriToActivity.class);
        notify2Intent.putExtra("NOTI_EXTRA", 1);
        // CLEAR_TOP with SINGLE_TOP reuses a running GarriToActivity instead of stacking a new
        // one.
        notify2Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE exists only from API 23, hence the version check; ONE_SHOT lets the tap
        // fire once, and UPDATE_CURRENT replaces the extras of an existing PendingIntent with
        // request code 0.
        PendingIntent intent1 = PendingIntent.getActivity(mNtRestart2, 0, notify2Intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Create Notification
        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(mNtRestart2.getApplicationContext(), "channel3");
        // Set Title (capped at 5120 characters)
        builder2.setContentTitle(title);

        builder2.setCategory(Notification.CATEGORY_CALL);

        // Set Time
        builder2.setWhen(System.currentTimeMillis());
        builder2.setShowWhen(true);
        // Set PendingIntent into Notification
        builder2.setContentIntent(intent1);
        // Set Text (capped at 5120 characters)
        builder2.setContentText(summary);
        // Set Priority
        builder2.setPriority(NotificationCompat.PRIORITY_HIGH);

        // Set Icon
        builder2.setSmallIcon(R.drawable.draw_noti_alarm);

        // Vibrate
        long[] pattern = {500,500,500,500,500,500,500};
        // The pattern alternates wait and vibrate times in milliseconds: wait 500, buzz 500, and
        // so on, for 3.5 s in total; from Android 8 on, the channel's settings decide vibration
        // instead.
        builder2.setVibrate(pattern);

        // Create Notification Manager
        NotificationManager notificationmanager2 = mNtRestart2.getNotificationManager();
        // Build Notification with Notification Manager
        notificationmanager2.notify(3, builder2.build());

    }
}
