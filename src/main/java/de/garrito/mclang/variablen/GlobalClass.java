/*
 * Locks activities to portrait on screens whose physical diagonal is 5.8 inches or less, and
 * leaves larger screens free to rotate. Lifecycle callbacks registered in onCreate call
 * applyOrientation when any activity of the process is created or started, so individual
 * activities need no code of their own. The diagonal comes from pixel counts divided by the
 * display's per-axis dpi. The screen-layout size class is computed and logged but does not affect
 * the decision.
 */
package de.garrito.mclang.variablen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class GlobalClass extends Application {

    public float screenScale = 0;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Registered once per process, these callbacks run for every activity, including those
        // started later.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                GlobalClass.applyOrientation(GlobalClass.this, activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                GlobalClass.applyOrientation(GlobalClass.this, activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    public static void applyOrientation(GlobalClass globalClass, final Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        //1. calculate physical width and height in inch
        double widthInch = (double) width / metrics.xdpi; //physical width in inch
        // xdpi and ydpi are physical pixels per inch on each axis, so 1080 px at 400 dpi gives a
        // width of 2.7 in.
        double HeightInch = (double) height / metrics.ydpi; //physical height in inch

        //2. calculate the diagonal of the display in inch
        double diagonalInch = Math.sqrt(Math.pow(widthInch, 2) + Math.pow(HeightInch, 2)); //diagonal of display in inch

        // The mask keeps only the size-class bits of screenLayout.
        int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isTablet = screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE;

        System.out.println("Orientation1 mobile " + diagonalInch + isTablet);
        // The comparison is strict, so a diagonal of exactly 5.8 in is still locked to portrait.
        if (diagonalInch > 5.8) {
            System.out.println("Orientation1 tablet100 " + diagonalInch);
        } else {
            // Any exception from setRequestedOrientation is caught and only logged, so the
            // activity carries on in its current orientation.
            try {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                System.out.println("Orientation1 mobile");
            } catch (Exception e) {
                System.out.println("Orientation1 mobile");
            }
        }
    }
}
