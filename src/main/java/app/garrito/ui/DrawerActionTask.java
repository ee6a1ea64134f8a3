/*
 * Runnable whose action code selects one of four jobs. Codes 0 to 2 follow up on drawer-menu taps:
 * move the static languagePager to page 0, open a store search, or open a Facebook page in its app
 * or on the web. Each of these then sets the activity's isActive to true and unlocks the drawer.
 * Any other code logs a fragment strict-mode violation and rethrows it.
 */
package app.garrito.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.strictmode.Violation;

import de.garrito.mclang.GarriToActivity;


/**
 * first and second change type by action: for 0 to 2 they are a GarriToActivity and a
 * DrawerLayout, for any other value a String and a Violation.
 */
public final class DrawerActionTask implements Runnable {
    public final int action;
    public final Object first;
    public final Object second;

    /**
     * Argument order is first, action, second. No types are checked here, so mismatched objects
     * only fail later in run, with ClassCastException.
     */
    public DrawerActionTask(Object first, int action, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        GarriToActivity activity;
        DrawerLayout drawerLayout;
        switch (this.action) {
            case 0:
                activity = (GarriToActivity) this.first;
                drawerLayout = (DrawerLayout) this.second;
                // languagePager is static, so this moves whichever pager the class holds at the
                // time, not one reached through activity.
                GarriToActivity.languagePager.setCurrentItem(0);
                activity.isActive = true;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                return;
            case 1:
                activity = (GarriToActivity) this.first;
                drawerLayout = (DrawerLayout) this.second;
                Context context = activity.activity;
                try {
                    // The market scheme opens a store app; ActivityNotFoundException falls back to
                    // the web search. Any other exception only shows a short toast.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleApps")));
                } catch (ActivityNotFoundException unused) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:ExampleApps")));
                } catch (Exception e) {
                    Toast.makeText(context, "The action could not be performed", Toast.LENGTH_SHORT).show();
                }
                // Reached once the store intent, or the handling in either catch, completes
                // without a new exception.
                activity.isActive = true;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                return;
            case 2:
                activity = (GarriToActivity) this.first;
                drawerLayout = (DrawerLayout) this.second;
                try {
                    // throws if the Facebook app is not installed
                    activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    // This URI is tried only after the package lookup above succeeds, so it is
                    // never sent when that app is missing.
                    Uri uri = Uri.parse("fb://page/000000000000000000");
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (PackageManager.NameNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/exampleapps")));
                }
                activity.isActive = true;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                return;
            default:
                String violationSource = (String) this.first;
                Violation strictModeViolation = (Violation) this.second;
                // Violation is a RuntimeException, so run can throw it without a throws clause.
                // The log comes first so the cause is recorded before it propagates. isActive and
                // the drawer are not touched on this path.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + violationSource, strictModeViolation);
                throw strictModeViolation;
        }
    }
}
