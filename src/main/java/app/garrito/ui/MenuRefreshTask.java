/*
 * Runnable that LanguageClickListener posts with a delay for some language rows. It closes the
 * dialog if it is still showing, then asks the owner's activity to set up its navigation menu
 * again.
 */
package app.garrito.ui;

import android.app.Dialog;

import de.garrito.mclang.GarriToActivity;

public final class MenuRefreshTask implements Runnable {

	public final int mode;
	public final LanguageDialog owner;
	public final Dialog dialog;

	public final void run() {
		// Every mode, including values above 2, takes a branch with the same two steps, so mode
		// never changes the outcome.
		switch (mode) {
			case 0:
				// The dialog may be null or already closed by the time the delay ends.
				// owner.context must be a GarriToActivity.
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
			default:
				if ((dialog != null) && (dialog.isShowing())) {
					dialog.dismiss();
				}
				((GarriToActivity) owner.context).setupNavigationMenu();
				break;
		}
	}

	public MenuRefreshTask(LanguageDialog owner, Dialog dialog, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.dialog = dialog;
	}
}
