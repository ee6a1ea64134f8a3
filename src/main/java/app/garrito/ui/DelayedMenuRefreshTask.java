/*
 * LanguageClickListener posts this Runnable with a delay after a language row is tapped. When it
 * runs, it closes the given dialog if that dialog is still open, then calls setupNavigationMenu on
 * the owner's context. The mode is stored, but each branch does the same two steps, so any int
 * gives the same result, including values above 3.
 */
package app.garrito.ui;

import android.app.Dialog;

import de.garrito.mclang.GarriToActivity;

public final class DelayedMenuRefreshTask implements Runnable {

    public final LanguageDialog owner;
    public final Dialog dialog;

    public final int mode;

    @Override
    public final void run() {
        // owner.context must be a GarriToActivity, or the cast throws ClassCastException.
        switch (mode) {

            // The null and isShowing checks cover a dialog that was closed during the delay. In
            // that case dismiss is skipped, but the menu is still rebuilt.
            case 0:
                if ((dialog != null) && (dialog.isShowing())) {
                    dialog.dismiss();
                }

                ((GarriToActivity) owner.context).setupNavigationMenu();
                break;
            case 1:
                if ((dialog != null) && (dialog.isShowing())) {
                    dialog.dismiss();
                }

                ((GarriToActivity) owner.context).setupNavigationMenu();
                break;
            case 2:
                if ((dialog != null) && (dialog.isShowing())) {
                    dialog.dismiss();
                }

                ((GarriToActivity) owner.context).setupNavigationMenu();
                break;
            case 3:
                if ((dialog != null) && (dialog.isShowing())) {
                    dialog.dismiss();
                }

                ((GarriToActivity) owner.context).setupNavigationMenu();
                break;
            default:

                if ((dialog != null) && (dialog.isShowing())) {
                    dialog.dismiss();
                }

                ((GarriToActivity) owner.context).setupNavigationMenu();
                break;
        }
    }

    public DelayedMenuRefreshTask(LanguageDialog owner, Dialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }
}
