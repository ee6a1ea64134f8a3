/*
 * Click listener with three modes picked by type: 0 and 1 forward the tap by performing a click on
 * an ImageView and then lock the tapped view for 500 ms; any other type opens or closes a
 * DrawerLayout's start drawer.
 */
package app.stopwatch;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import app.garrito.ui.EnableViewRunnable;

public final class MenuClickListener implements View.OnClickListener {
    public final int type;
    public final View target;

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                ImageView imgMenu = (ImageView) target;
                // Disabling first blocks repeat taps until EnableViewRunnable runs 500 ms later on
                // the main thread; types 0 and 1 differ only in the number passed to it.
                v.setEnabled(false);
                imgMenu.performClick();
                new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(v, 1), 500L);
                return;
            }
            case 1: {
                ImageView imgMenu = (ImageView) target;
                v.setEnabled(false);
                imgMenu.performClick();
                new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(v, 3), 500L);
                return;
            }
            default: {
                // Toggle the start drawer
                DrawerLayout drawerLayout = (DrawerLayout) target;
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawers();
                } else {
                    // openDrawer throws IllegalArgumentException when the layout has no drawer at
                    // that gravity.
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                return;
            }
        }
    }

    public MenuClickListener(View target, int type) {
        this.type = type;
        this.target = target;
    }
}
