/*
 * Opens an email app for feedback with an ACTION_SEND intent that carries a fixed recipient, the
 * app name as subject and a short greeting as body. If no app can take the intent, a localized
 * toast is shown instead. In both cases the activity is then marked active and its drawer
 * unlocked.
 */
package app.garrito.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;

import localization.LocalizedStrings;

//**************
// EMAIL FEEDBACK
//**************
public final class EmailFeedbackRunnable implements Runnable {

    public final GarriToActivity activity;
    public final LocalizedStrings strings;
    public final DrawerLayout dl;

    public EmailFeedbackRunnable(GarriToActivity activity, LocalizedStrings strings, DrawerLayout dl) {
        this.activity = activity;
        this.strings = strings;
        this.dl = dl;
    }

    @Override public final void run() {
        String subject = activity.getResources().getString(R.string.app_name);
        String txt = "Hallo Support,";
        final String info_text_1 = strings.getString("kein_mailklient");
        final String[] mailto = {"feedback@mail.example"};
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, txt);
        // The message/rfc822 MIME type asks for apps that handle email messages rather than any
        // app that accepts plain text.
        emailIntent.setType("message/rfc822");
        try {
            activity.startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, info_text_1, Toast.LENGTH_SHORT).show();
        }
        // Reached after a successful start and after the caught failure alike, so both outcomes
        // leave the drawer unlocked.
        activity.isActive = true;
        dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
