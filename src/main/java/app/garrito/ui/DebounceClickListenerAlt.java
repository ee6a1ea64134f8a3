/*
 * Disables the clicked view and, 500 ms later on the main looper, posts an
 * EnableSecondViewRunnable for it with mode 0; until then the disabled view takes no taps.
 */
package app.garrito.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class DebounceClickListenerAlt implements View.OnClickListener {

    @Override
    public final void onClick(final View view) {
        view.setEnabled(false);
        long delayMillis = 500; // adjust the delay as needed

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new EnableSecondViewRunnable(view, 0), delayMillis);
    }
}
