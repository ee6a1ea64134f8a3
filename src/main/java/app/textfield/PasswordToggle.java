/*
 * Holds a text field and a method that refreshes the field's shown state.
 */
package app.textfield;

import android.widget.EditText;

public abstract class PasswordToggle {
    public EditText textView;

    public abstract void refreshState();
}
