/*
 * Prints a fixed line to standard output each time the dialog it is attached to is dismissed.
 */
package app.garrito.ui;

import android.content.DialogInterface;

public final class DismissLogListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        System.out.println("setOnDismissListener");
    }
}
