/*
 * Timer task that closes the lap popup stored in GarriToActivity.dialog, clears that reference and
 * cancels the shared timer.
 */
package app.stopwatch;

import de.garrito.mclang.GarriToActivity;

import java.util.TimerTask;

public final class DismissLapDialogTask extends TimerTask {
    @Override
    public final void run() {
        if (GarriToActivity.dialog != null && GarriToActivity.dialog.isShowing()) {
            GarriToActivity.dialog.dismiss();
            GarriToActivity.dialog = null;
        }
        if (GarriToActivity.timer != null) {
            GarriToActivity.timer.cancel();
        }
    }
}
