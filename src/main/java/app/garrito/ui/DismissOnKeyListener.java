/*
 * Key listener for a dialog that closes the stored dialog when the back key is released. Every
 * mode runs the same check, so the mode value changes nothing.
 */
package app.garrito.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DismissOnKeyListener implements DialogInterface.OnKeyListener {

	public final Dialog dialog;

	public final int mode;

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (mode) {
			case 0:
				// Only the release is consumed. The back press and every other key return false,
				// so the dialog handles them as usual.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
					if (this.dialog != null && this.dialog.isShowing())
						this.dialog.dismiss();
					return true;
				} else
					return false;
			case 1:
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
					if (this.dialog != null && this.dialog.isShowing())
						this.dialog.dismiss();
					return true;
				} else
					return false;
			default:
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
					if (this.dialog != null && this.dialog.isShowing())
						this.dialog.dismiss();
					return true;
				} else
					return false;
		}
	}

	public DismissOnKeyListener(Dialog dialog, int mode) {
		this.mode = mode;
		this.dialog = dialog;
	}
}
