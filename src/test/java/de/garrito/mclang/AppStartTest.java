/*
 * Checks the first screen after a launcher start: the application class, the full-screen window,
 * and the views and texts of the stopwatch page. It then checks the timer page after a switch made
 * without animation.
 */
package de.garrito.mclang;

import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;

import de.garrito.mclang.variablen.GlobalClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {

    @Test
    public void launcherIntentOpensFullscreenMainScreenWithBothPages() {
        start();
        assertTrue(activity.getApplication() instanceof GlobalClass);
        // FLAG_FULLSCREEN must be set on the window attributes.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(view(R.id.img_btn_menu));
        assertNotNull(view(R.id.img_btn_lap_list));
        assertEquals("Stopwatch", ((TextView) view(R.id.txt_ueber_garrito)).getText().toString());
        assertEquals("00", ((TextView) view(R.id.txt_sekunden_sw)).getText().toString());
        assertNotNull(view(R.id.img_btn_start_stop_sw));

        // With smooth scrolling off the pager jumps straight to page 1. The idle before the
        // lookups lets the switch finish, so the timer page's views can be found.
        GarriToActivity.languagePager.setCurrentItem(1, false);
        idle(50);
        assertNotNull(view(R.id.img_btn_start_stop_cd));
        assertEquals("00", ((TextView) view(R.id.txt_sekunden_cd)).getText().toString());
        assertEquals("Timer", ((TextView) view(R.id.txt_ueber_timer)).getText().toString());
    }
}
