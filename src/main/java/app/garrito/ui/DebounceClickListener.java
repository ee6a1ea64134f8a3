/*
 * Disables the clicked view at once and, 500 ms later on the main looper, posts an
 * EnableViewRunnable for it with mode 0; while disabled, the view ignores taps.
 */
package app.garrito.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class DebounceClickListener implements View.OnClickListener {

    @Override
    public final void onClick(final View view) {

        view.setEnabled(false);
        long delayMillis = 500; // adjust the delay as needed

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new EnableViewRunnable(view, 0), delayMillis);
    }
}
