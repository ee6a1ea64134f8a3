/*
 * Runnable that closes a dialog if it is still showing and then calls setupNavigationMenu on the
 * owner's activity. Every mode value, 0, 1, 2 or any other, runs the same steps, so mode does not
 * change the outcome.
 */
package app.garrito.ui;

import android.app.Dialog;

import de.garrito.mclang.GarriToActivity;

public final class DialogDismissTask implements Runnable {
    /**
     * May be null; run then skips the dismiss and still calls setupNavigationMenu.
     */
    public final Dialog dialog;
    public final int mode;
    /**
     * Must be non-null, and its context must be a GarriToActivity; otherwise run throws
     * NullPointerException or ClassCastException after the dismiss step.
     */
    public final LanguageDialog owner;

    public DialogDismissTask(LanguageDialog owner, Dialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Each branch checks the dialog before it touches the owner, so a closed or absent
                // dialog never prevents the menu call.
                Dialog dialog = this.dialog;
                LanguageDialog languageDialog = this.owner;
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                ((GarriToActivity) languageDialog.context).setupNavigationMenu();
                return;
            case 1:
                Dialog dialog2 = this.dialog;
                LanguageDialog languageDialog2 = this.owner;
                if (dialog2 != null) {
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                }
                ((GarriToActivity) languageDialog2.context).setupNavigationMenu();
                return;
            case 2:
                Dialog dialog3 = this.dialog;
                LanguageDialog languageDialog3 = this.owner;
                if (dialog3 != null) {
                    if (dialog3.isShowing()) {
                        dialog3.dismiss();
                    }
                }
                ((GarriToActivity) languageDialog3.context).setupNavigationMenu();
                return;
            default:
                Dialog dialog4 = this.dialog;
                LanguageDialog languageDialog4 = this.owner;
                if (dialog4 != null) {
                    if (dialog4.isShowing()) {
                        dialog4.dismiss();
                    }
                }
                ((GarriToActivity) languageDialog4.context).setupNavigationMenu();
                return;
        }
    }
}
