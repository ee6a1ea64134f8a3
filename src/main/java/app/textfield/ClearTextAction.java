/*
 * Callback for a cleared text field, holding the EditText it belongs to.
 */
package app.textfield;

import android.widget.EditText;

public abstract class ClearTextAction {
    public EditText inputView;

    public abstract void onCleared();
}
