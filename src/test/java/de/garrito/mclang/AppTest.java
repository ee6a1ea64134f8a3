package de.garrito.mclang;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts GarriToActivity from the launcher intent, as the app is started; the statics that the
 * app keeps for the process are reset first, since Robolectric runs all tests in one process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context context;
    protected ActivityController<GarriToActivity> controller;
    protected GarriToActivity activity;

    @Before
    public void resetProcessState() {
        context = RuntimeEnvironment.getApplication();
        // Animation frames wait for the clock instead of moving it on, so the app's clock only
        // moves when a test advances it.
        ShadowChoreographer.setPaused(true);
        GarriToActivity.dialog = null;
        GarriToActivity.timer = null;
        GarriToActivity.countDownTimer = null;
        GarriToActivity.language = "_de";
    }

    /** A start after the first one: a language is saved, so no language dialog shows. */
    protected GarriToActivity start() {
        prefs().edit().putString("sprache", "_en").commit();
        return startFirstTime();
    }

    protected GarriToActivity startFirstTime() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(GarriToActivity.class, launch).setup();
        activity = controller.get();
        idle(50);
        return activity;
    }

    protected android.content.SharedPreferences prefs() {
        return context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE);
    }

    /** Lets the time pass in 10 ms steps, as a device would, running what falls due on the way. */
    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper();
        for (long step = Math.min(10, millis); millis > 0; millis -= step, step = Math.min(10, millis)) {
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
        }
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected void click(int id) {
        View button = view(id);
        button.performClick();
        idle(0);
    }
}
