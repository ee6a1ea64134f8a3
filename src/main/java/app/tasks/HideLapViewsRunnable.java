/*
 * Hides the lap-time texts of the stopwatch fragment and the round labels held on the activity,
 * leaving their layout space in place.
 */
package app.tasks;

import android.view.View;

import app.stopwatch.StopwatchFragment;
import de.garrito.mclang.GarriToActivity;

/**
 * Runs after the reset fade: hides the faded lap views of the stopwatch page.
 */
public final class HideLapViewsRunnable implements Runnable {
    public final int action;
    public final StopwatchFragment fragment;

    public HideLapViewsRunnable(int action, StopwatchFragment fragment) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.lapTimeText.setVisibility(View.INVISIBLE);
        fragment.newLapTimeText.setVisibility(View.INVISIBLE);
        // These labels are static fields of the activity. They must be set before this runs, or
        // the call throws NullPointerException.
        GarriToActivity.roundLabel.setVisibility(View.INVISIBLE);
        GarriToActivity.currentRoundLabel.setVisibility(View.INVISIBLE);
    }
}
