/*
 * Sends the result text plus a suffix as a plain-text ACTION_SEND intent from the owner's context.
 * It then posts an EnableViewRunnable for the tapped view 800 ms later.
 */
package app.garrito.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class ShareClickListener implements View.OnClickListener {

	public final TextView resultView;
	public final String suffix;

	public final LanguageDialog owner;

	@Override
	public final void onClick(final View v) {
		v.setEnabled(false);

		final Intent sendIntent;
		// Example: text 12.3 and suffix abc give 12.3, a newline, then abc.
		final String message = resultView.getText().toString() + "\n" + suffix;

		try {

			sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, message);
			sendIntent.setType("text/plain");
			owner.context.startActivity(sendIntent);

		} catch (Exception e) {
			// Any exception, such as no app handling the intent, is only logged, and the delayed
			// post below still runs.
			Log.e("ERROR", e.toString());
		}

		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new EnableViewRunnable(v, 1), 800L);

	}

	public ShareClickListener(LanguageDialog owner, TextView resultView, String suffix) {
		this.owner = owner;
		this.resultView = resultView;
		this.suffix = suffix;
	}
}
