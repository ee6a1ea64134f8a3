/*
 * Dismiss listener that prints the same fixed line to standard output on each dismissal. The three
 * branches are identical, so mode only picks which identical print runs.
 */
package app.garrito.ui;

import android.content.DialogInterface;

public final class IndexedDismissLogListener implements DialogInterface.OnDismissListener {

	public final int mode;

	@Override
	public final void onDismiss(DialogInterface dialog) {
		switch (mode) {
			case 0:
				System.out.println("setOnDismissListener");
				break;
			case 1:
				System.out.println("setOnDismissListener");
				break;
			default:
				System.out.println("setOnDismissListener");
				break;
		}
	}

	public IndexedDismissLogListener(int mode) {
		this.mode = mode;
	}
}
