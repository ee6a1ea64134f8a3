/*
 * Prints a fixed line to standard output each time the dialog it is attached to is dismissed.
 */
package app.stopwatch;

import android.content.DialogInterface;

public final class DismissLogListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        System.out.println("setOnDismissListener");
    }
}
