/*
 * Click listener that disables the tapped view and dismisses the stored dialog when it is showing,
 * whatever the mode.
 */
package app.garrito.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

	public final Dialog dialog;

	public final int mode;

	@Override
	public final void onClick(final View v) {
		switch (mode) {
			case 0:
				// The view is disabled before the dismiss, so further taps on it are ignored while
				// the dialog closes.
				v.setEnabled(false);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case 1:
				v.setEnabled(false);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			case 2:
				v.setEnabled(false);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			default:
				v.setEnabled(false);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
		}
	}

	public DialogDismissClickListener(Dialog dialog, int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}
}
