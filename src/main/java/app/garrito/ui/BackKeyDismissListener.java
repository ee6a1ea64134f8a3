/*
 * Dismisses the stored dialog when the back key is released and consumes that release; every other
 * key event is passed on.
 */
package app.garrito.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyDismissListener implements DialogInterface.OnKeyListener {

    public final Dialog dialog;

    public BackKeyDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            // Uses the stored dialog, not the one passed in, and dismisses it only if it is still
            // showing.
            if (this.dialog != null && this.dialog.isShowing())
                this.dialog.dismiss();
            return true;
        }
        else
            return false;
    }
}
