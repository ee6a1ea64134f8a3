/*
 * Click listener that disables the tapped view, then dismisses the stored dialog if it is open.
 * Both switch branches do the same, so mode has no effect.
 */
package app.garrito.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {

	public final Dialog dialog;

	public final int mode;

	@Override
	public final void onClick(final View v) {
		switch (mode) {
			case 0:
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

	public DialogCloseClickListener(Dialog dialog, int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}
}
