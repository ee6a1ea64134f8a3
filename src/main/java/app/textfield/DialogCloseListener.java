package app.textfield;

import android.widget.EditText;

public abstract class DialogCloseListener {
    public EditText inputView;

    public abstract void onCleared();
}
