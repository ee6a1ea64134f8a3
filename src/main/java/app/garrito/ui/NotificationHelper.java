/*
 * Context wrapper that, on Android 8.0 and later, registers three notification channels with
 * localized names when they are missing. It also offers a lazily fetched NotificationManager,
 * cancel by ID, and a zero-padded hours, minutes and seconds formatter for millisecond durations.
 */
package app.garrito.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import localization.LocalizedStrings;

public final class NotificationHelper extends ContextWrapper {
    public final Context context;
    /**
     * Filled on the first getNotificationManager call and reused afterwards.
     */
    public NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        super(context);
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalizedStrings localizedStrings = new LocalizedStrings(context);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Each channel is created only when its ID is not yet registered, so building the
                // helper again leaves existing channels as they are.
                if (getNotificationManager().getNotificationChannel("channel1") == null) {
                    NotificationChannel channel1 =
                            new NotificationChannel("channel1", localizedStrings.get("channel1"),
                                    NotificationManager.IMPORTANCE_LOW);
                    getNotificationManager().createNotificationChannel(channel1);
                }
                if (getNotificationManager().getNotificationChannel("channel2") == null) {
                    NotificationChannel channel2 =
                            new NotificationChannel("channel2", localizedStrings.get("channel2"),
                                    NotificationManager.IMPORTANCE_LOW);
                    getNotificationManager().createNotificationChannel(channel2);
                }
                if (getNotificationManager().getNotificationChannel("channel3") == null) {
                    // Uses high importance with vibration. The pattern begins with a 500 ms wait,
                    // then alternates 500 ms on and off, giving three pulses.
                    NotificationChannel channel3 =
                            new NotificationChannel("channel3", localizedStrings.get("channel3"),
                                    NotificationManager.IMPORTANCE_HIGH);
                    channel3.enableVibration(true);
                    channel3.setVibrationPattern(new long[]{500, 500, 500, 500, 500, 500});
                    getNotificationManager().createNotificationChannel(channel3);
                }
            }
        }
    }

    public final String formatElapsedTime(long elapsedTime) {

        // millis holds whole seconds. For example, 3,725,000 ms gives 3725 s, 62 min and 1 h;
        // after the modulo steps, seconds is 5 and minutes is 2, so the result is 01, 02 and 05
        // joined by the doppelpunkt resource.
        long millis = elapsedTime / 1000L;
        long minutes = millis / 60L;
        long hours = minutes / 60L;

        long seconds = millis % 60L;
        minutes = minutes % 60L;

        String secondsTemp = String.valueOf(seconds);
        String minutesTemp = String.valueOf(minutes);
        String hoursTemp = String.valueOf(hours);

        if (seconds < 10L) {
            secondsTemp = "0" + seconds;
        }
        if (minutes < 10L) {
            minutesTemp = "0" + minutes;
        }
        // Hours are not reduced modulo 24, so 100 hours prints as 100.
        if (hours < 10L) {
            hoursTemp = "0" + hours;
        }

        return hoursTemp + getResources().getString(de.garrito.mclang.R.string.doppelpunkt) +
                minutesTemp + getResources().getString(de.garrito.mclang.R.string.doppelpunkt) + secondsTemp
                ;
    }

    public final void cancelNotification(int notificationId) {
        if (getNotificationManager() != null) {
            getNotificationManager().cancel(notificationId);
        }
    }

    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            // Fetched from the wrapped context, not from this wrapper. A null result is not kept,
            // so the lookup repeats on the next call.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
}
