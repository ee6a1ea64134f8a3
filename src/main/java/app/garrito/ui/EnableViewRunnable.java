/*
 * Sets the stored view enabled when run. The case 0 branch and the default branch both call
 * setEnabled(true), so every mode value produces the same enabled view.
 */
package app.garrito.ui;

import android.view.View;

// re-enables the given view
public final class EnableViewRunnable implements Runnable {

    public final View view;
    public final int mode;

    public EnableViewRunnable(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override public final void run() {
        switch (mode)
        {
            case 0:
            {
                view.setEnabled(true);
                break;
            }
            default:
            {
                view.setEnabled(true);
                break;
            }
        }
    }
}
