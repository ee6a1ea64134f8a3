/*
 * Builds and shows the language picker: a separate full-window Dialog inflated from dialog_sprache
 * and scaled through ViewScaler, holding thirteen white-tinted checkboxes whose checked state
 * mirrors the static GarriToActivity.language suffix. Each of the thirteen row layouts gets its
 * own LanguageClickListener, which receives this object, the dialog, the root layout and all
 * checkboxes, so handling a choice lives in that listener. showLanguageDialog never shows this
 * LanguageDialog itself; the object supplies the context and is passed to each listener as owner.
 * The context must be an Activity.
 */
package app.garrito.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;

import java.util.Objects;

import constants.DialogDimConstants;
import localization.LocalizedStrings;

public final class LanguageDialog extends Dialog {
    public static final int DEFAULT_VALUE;
    /**
     * Stored apart from the Dialog's own context. DialogDismissTask casts it to GarriToActivity,
     * so wherever this dialog is used as owner there, it must be that activity.
     */
    public final Context context;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The same context goes to the Dialog superclass and to the context field; showLanguageDialog
     * later casts it to Activity.
     */
    public LanguageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void showLanguageDialog() {
        final Context context = this.context;

        LocalizedStrings localizedStrings = new LocalizedStrings(context);
        // A new Dialog is built on each call, so two calls show two pickers, each with its own
        // listeners.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        final Rect rectgle = new Rect();
        final Window window = ((Activity) context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog.setContentView(inflater.inflate(de.garrito.mclang.R.layout.dialog_sprache, null));
        Objects.requireNonNull(dialog.getWindow());
        // The 1F factor keeps the visible frame size: a 720 by 1280 frame gives a 720 by 1280
        // window.
        dialog.getWindow().setLayout((int) (rectgle.width() * 1F), (int) (rectgle.height() * 1F));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
        dialog.getWindow().setDimAmount(DialogDimConstants.dimAmount);
        // The dim amount above needs FLAG_DIM_BEHIND to have any effect.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Back presses and outside taps alone do not close the dialog; the key and click listeners
        // added at the end handle input.
        dialog.setCancelable(false);

        ConstraintLayout con_dialog_sprache = dialog.findViewById(R.id.con_dialog_sprache);
        TextView txt_dialog_sprache_ueberschrift = dialog.findViewById(R.id.txt_dialog_sprache_ueberschrift);
        CheckBox chebox_dialog_sprache_de = dialog.findViewById(R.id.chebox_dialog_sprache_de);
        CheckBox chebox_dialog_sprache_da = dialog.findViewById(R.id.chebox_dialog_sprache_da);
        CheckBox chebox_dialog_sprache_engl = dialog.findViewById(R.id.chebox_dialog_sprache_engl);
        CheckBox chebox_dialog_sprache_spain = dialog.findViewById(R.id.chebox_dialog_sprache_spain);
        CheckBox chebox_dialog_sprache_russ = dialog.findViewById(R.id.chebox_dialog_sprache_russ);
        CheckBox chebox_dialog_sprache_pol = dialog.findViewById(R.id.chebox_dialog_sprache_pol);
        CheckBox chebox_dialog_sprache_franc = dialog.findViewById(R.id.chebox_dialog_sprache_franc);
        CheckBox chebox_dialog_sprache_italy = dialog.findViewById(R.id.chebox_dialog_sprache_italy);
        CheckBox chebox_dialog_sprache_port = dialog.findViewById(R.id.chebox_dialog_sprache_port);
        CheckBox chebox_dialog_sprache_tuerk = dialog.findViewById(R.id.chebox_dialog_sprache_tuerk);
        CheckBox chebox_dialog_sprache_nied = dialog.findViewById(R.id.chebox_dialog_sprache_nied);
        CheckBox chebox_dialog_sprache_sve = dialog.findViewById(R.id.chebox_dialog_sprache_sve);
        CheckBox chebox_dialog_sprache_czech = dialog.findViewById(R.id.chebox_dialog_sprache_czech);

        ViewScaler viewScaler = new ViewScaler(context);
        // Runs once per call on a freshly inflated tree, so each size is multiplied by the scale
        // only once.
        viewScaler.scaleViewTree(con_dialog_sprache);

        txt_dialog_sprache_ueberschrift.setText(localizedStrings.get("sprache"));

        int INT_WEISS;
        // From API 23 the colour is resolved through ContextCompat.getColor; older releases fall back
        // to Resources.getColor without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            INT_WEISS = ContextCompat.getColor(context, R.color.weiss);
        } else {
            INT_WEISS = context.getResources().getColor(R.color.weiss);
        }

        // The unchecked and the checked state both map to the same white, so the box tint never
        // changes; only the check mark shows the selection.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}};
        int[] colors = new int[]{
                INT_WEISS, INT_WEISS
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_de, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_da, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_engl, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_spain, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_russ, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_franc, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_italy, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_port, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_tuerk, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_nied, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_sve, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_czech, colorStateList);
        CompoundButtonCompat.setButtonTintList(chebox_dialog_sprache_pol, colorStateList);
        //setzen der Standhaftigkeit nach letzt gespeicherter Einstellung
        chebox_dialog_sprache_de.setChecked(GarriToActivity.language.equals("_de"));
        // As with the line above, each box is checked only when language equals its exact suffix.
        // So at most one box is checked, none is checked when the value matches no suffix, and a
        // null language throws NullPointerException.
        chebox_dialog_sprache_da.setChecked(GarriToActivity.language.equals("_da"));
        chebox_dialog_sprache_engl.setChecked(GarriToActivity.language.equals("_en"));
        chebox_dialog_sprache_spain.setChecked(GarriToActivity.language.equals("_es"));
        chebox_dialog_sprache_russ.setChecked(GarriToActivity.language.equals("_ru"));
        chebox_dialog_sprache_franc.setChecked(GarriToActivity.language.equals("_fr"));
        chebox_dialog_sprache_italy.setChecked(GarriToActivity.language.equals("_it"));
        chebox_dialog_sprache_port.setChecked(GarriToActivity.language.equals("_port"));
        chebox_dialog_sprache_pol.setChecked(GarriToActivity.language.equals("_pol"));
        chebox_dialog_sprache_tuerk.setChecked(GarriToActivity.language.equals("_tuek"));
        chebox_dialog_sprache_nied.setChecked(GarriToActivity.language.equals("_nl"));
        chebox_dialog_sprache_sve.setChecked(GarriToActivity.language.equals("_sv"));
        chebox_dialog_sprache_czech.setChecked(GarriToActivity.language.equals("_cs"));

        // The row IDs are listed in a different order from the checkboxes; that order only decides
        // when each listener is attached. All thirteen IDs must exist in dialog_sprache, or v is
        // null and setOnClickListener throws.
        Integer[] field = {R.id.lay_dialog_sprache_de, R.id.lay_dialog_sprache_da, R.id.lay_dialog_sprache_engl,
                R.id.lay_dialog_sprache_esp, R.id.lay_dialog_sprache_franc, R.id.lay_dialog_sprache_ital, R.id.lay_dialog_sprache_russ,
                R.id.lay_dialog_sprache_pol, R.id.lay_dialog_sprache_port, R.id.lay_dialog_sprache_tuerk, R.id.lay_dialog_sprache_nied
                , R.id.lay_dialog_sprache_sve, R.id.lay_dialog_sprache_czech};
        for (int i = 0; i < field.length; i++) {
            LinearLayout v = dialog.findViewById(field[i]);
            // A new listener is built per row from identical arguments; the only row-specific
            // input is the view that onClick receives.
            v.setOnClickListener(new LanguageClickListener(this, con_dialog_sprache,
                    chebox_dialog_sprache_de, dialog, chebox_dialog_sprache_da, chebox_dialog_sprache_engl,
                    chebox_dialog_sprache_franc, chebox_dialog_sprache_spain,
                    chebox_dialog_sprache_russ, chebox_dialog_sprache_italy,
                    chebox_dialog_sprache_port, chebox_dialog_sprache_pol,
                    chebox_dialog_sprache_nied, chebox_dialog_sprache_sve, chebox_dialog_sprache_czech,
                    chebox_dialog_sprache_tuerk));
        }
        // Taps on the root layout outside the rows go to DialogCloseClickListener with index 0;
        // the clickable rows take their own taps.
        con_dialog_sprache.setOnClickListener(new DialogCloseClickListener(dialog, 0));
        // Key events go to BackKeyDismissListener; once the dialog is dismissed,
        // DismissLogListener is notified.
        dialog.setOnKeyListener(new BackKeyDismissListener(dialog));
        dialog.setOnDismissListener(new DismissLogListener());
        dialog.show();
    }
}
