/*
 * Runnable that carries one of four drawer-menu actions for a GarriToActivity. Code 0 builds and
 * shows a full-window info dialog with the app version and localized texts. Code 1 sends a
 * plain-text share intent holding the app name and its store link. Code 2 opens a YouTube channel
 * in the YouTube app or, failing that, in any viewer. Any other code opens the language dialog.
 * Every branch finishes by setting activity.isActive to true and unlocking the drawer, provided
 * nothing threw first.
 */
package app.garrito.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;

import java.util.Objects;

import constants.DialogDimConstants;
import localization.LocalizedStrings;

public final class DrawerMenuAction implements Runnable {
    public final GarriToActivity activity;
    public final DrawerLayout drawer;
    public final int action;

    /**
     * Only assigns fields; nothing is checked, so a null activity or drawer fails later inside
     * run.
     */
    public DrawerMenuAction(GarriToActivity activity, DrawerLayout drawer, int action) {
        this.action = action;
        this.activity = activity;
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        GarriToActivity activity = this.activity;
        DrawerLayout drawerLayout = this.drawer;
        switch (this.action) {
            case 0:
                // The LanguageDialog is created only for its context field, which is
                // activity.activity; this code never shows it.
                Context context = new LanguageDialog(activity.activity).context;
                String versionName;
                try {
                    versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionName = "";
                }
                LocalizedStrings localizedStrings = new LocalizedStrings(context);
                Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
                Rect rect = new Rect();
                // The dialog is sized from the activity window's visible display frame, so context
                // must be an Activity for this cast.
                Window window = ((Activity) context).getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                dialog.setContentView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_impressum, null));
                Objects.requireNonNull(dialog.getWindow());
                // The 1.0f factor leaves the frame size unchanged: a 1080 by 2000 frame gives a
                // 1080 by 2000 dialog window.
                dialog.getWindow().setLayout((int) (rect.width() * 1.0f), (int) (rect.height() * 1.0f));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
                dialog.getWindow().setDimAmount(DialogDimConstants.dimAmount.floatValue());
                // FLAG_DIM_BEHIND is needed for the dim amount to take effect.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Because the dialog is not cancelable, back presses and outside taps do not close
                // it on their own; the key and click listeners set below handle input.
                dialog.setCancelable(false);
                ConstraintLayout constraintLayout = dialog.findViewById(R.id.con_dialog_impressum);
                TextView hTextV = dialog.findViewById(R.id.txt_dialog_impressum_ueberschrift);
                TextView txt_dialog_impressum_version = dialog.findViewById(R.id.txt_dialog_impressum_version);
                TextView txt_impressum_haft_ueber = dialog.findViewById(R.id.txt_impressum_haft_ueber);
                TextView txt_impressum_haft_ueber1 = dialog.findViewById(R.id.txt_impressum_haft_ueber1);
                TextView txt_impressum_haft_ude1 = dialog.findViewById(R.id.txt_impressum_haft_text1);
                TextView txt_impressum_haft_ueber2 = dialog.findViewById(R.id.txt_impressum_haft_ueber2);
                TextView txt_impressum_haft_ude2 = dialog.findViewById(R.id.txt_impressum_haft_text2);
                TextView txt_impressum_haft_ueber3 = dialog.findViewById(R.id.txt_impressum_haft_ueber3);
                TextView txt_impressum_haft_ude3 = dialog.findViewById(R.id.txt_impressum_haft_text3);
                TextView txt_impressum_haft_ueber4 = dialog.findViewById(R.id.txt_impressum_haft_ueber4);
                TextView txt_impressum_haft_ude4 = dialog.findViewById(R.id.txt_impressum_haft_text4);
                TextView txt_impressum_haft_ueber5 = dialog.findViewById(R.id.txt_impressum_haft_ueber5);
                TextView txt_impressum_haft_ude5 = dialog.findViewById(R.id.txt_impressum_haft_text5);
                // Padding, margins, font and text size of every view under the root layout are
                // scaled before the texts are filled in.
                new ViewScaler(context).scaleViewTree(constraintLayout);
                txt_dialog_impressum_version.setText(new StringBuilder().append("Version: ").append(versionName));
                // Single-line mode plus the selected state is what lets a marquee-ellipsized
                // heading scroll; whether it scrolls depends on the layout's ellipsize setting.
                hTextV.setSingleLine();
                hTextV.setSelected(true);
                hTextV.setAllCaps(true);
                hTextV.setText(localizedStrings.get("impressum"));
                txt_impressum_haft_ueber.setText(localizedStrings.get("impressumHaftungsueber"));
                txt_impressum_haft_ueber1.setText(localizedStrings.get("impressumHaftungsueber1"));
                txt_impressum_haft_ude1.setText(localizedStrings.get("impressumHaftungstext1"));
                txt_impressum_haft_ueber2.setText(localizedStrings.get("impressumHaftungsueber2"));
                txt_impressum_haft_ude2.setText(localizedStrings.get("impressumHaftungstext2"));
                txt_impressum_haft_ueber3.setText(localizedStrings.get("impressumHaftungsueber3"));
                txt_impressum_haft_ude3.setText(localizedStrings.get("impressumHaftungstext3"));
                txt_impressum_haft_ueber4.setText(localizedStrings.get("impressumHaftungsueber4"));
                txt_impressum_haft_ude4.setText(localizedStrings.get("impressumHaftungstext4"));
                txt_impressum_haft_ueber5.setText(localizedStrings.get("impressumHaftungsueber5"));
                txt_impressum_haft_ude5.setText(localizedStrings.get("impressumHaftungstext5"));
                // A tap anywhere on the root layout goes to DialogDismissClickListener with index
                // 1. The key and dismiss listeners receive the same index.
                constraintLayout.setOnClickListener(new DialogDismissClickListener(dialog, 1));
                dialog.setOnKeyListener(new DismissOnKeyListener(dialog, 1));
                dialog.setOnDismissListener(new IndexedDismissLogListener(1));
                dialog.show();
                activity.isActive = true;
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                return;
            case 1:
                Context context1 = activity.activity;
                // labelRes is the string resource ID of the application label, resolved with
                // getString for the share subject.
                int icon = context1.getApplicationInfo().labelRes;
                String packageName = context1.getPackageName();
                Intent string_extra = new Intent(Intent.ACTION_SEND);
                string_extra.setType("text/plain");
                string_extra.putExtra(Intent.EXTRA_SUBJECT, activity.getString(icon));
                String strPrefix = "https://play.google.com/store/apps/details?id=";
                StringBuilder builder = new StringBuilder();
                String createPath = activity.getResources().getString(R.string.app_name);
                builder.append(strPrefix);
                String link = builder.append(packageName).toString();
                // The message body is app_name, a space, then the store details link with the
                // package name as the id parameter. strPrefix is reused to hold it.
                strPrefix = createPath + " " + link;
                string_extra.putExtra(Intent.EXTRA_TEXT, strPrefix);
                // isActive and the drawer are updated only after startActivity returns.
                activity.startActivity(string_extra);
                activity.isActive = true;
                // drawer is the same object as the local drawerLayout used in case 0.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                return;
            case 2:
                try {
                    Intent application_intent = new Intent(Intent.ACTION_VIEW);
                    // Restricting the intent to the YouTube package makes startActivity throw
                    // ActivityNotFoundException when that app is absent, which falls through to
                    // the unrestricted retry below.
                    application_intent.setPackage("com.google.android.youtube");
                    application_intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    activity.startActivity(application_intent);
                } catch (ActivityNotFoundException activity_not_found) {
                    Intent activity_intent = new Intent(Intent.ACTION_VIEW);
                    activity_intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                    activity.startActivity(activity_intent);
                }
                activity.isActive = true;
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                return;
            default:
                // Any code other than 0, 1 or 2 lands here. Because show does not block, the
                // drawer is unlocked right away, without waiting for a language choice.
                new LanguageDialog(activity.activity).showLanguageDialog();
                activity.isActive = true;
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
}
