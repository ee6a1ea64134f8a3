/*
 * Runs one of three actions picked by mode: moving the language pager to its second page, building
 * and showing the settings dialog, or running a queued task for a SequentialExecutor. Modes 0 and
 * 1 both finish by setting the activity's isActive flag and unlocking the drawer. The dialog path
 * inflates the layout, sizes its window to the visible frame, fills labels with localized strings,
 * tints the ten checkboxes, seeds them from GarriToActivity's static settings fields, and attaches
 * row, close, key and dismiss listeners before calling show(). In the default mode the owner's
 * scheduleNext follows the task even when the task throws.
 */
package app.garrito.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;

import java.util.Objects;

import app.worker.SequentialExecutor;
import localization.LocalizedStrings;
import constants.DialogDimConstants;

//**************
// SETTINGS
//**************
public final class SettingsDialogRunnable implements Runnable {

    /**
     * target and payload are cast by mode when run executes: modes 0 and 1 need a GarriToActivity
     * and a DrawerLayout, and any other mode needs the owner type cast below plus a Runnable. A
     * mismatched pair throws ClassCastException at run time, not in the constructor.
     */
    public final Object target, payload;
    /**
     * Selects the branch in run: 0 switches the pager page, 1 opens the settings dialog, and any
     * other value runs payload on behalf of the executor in target.
     */
    public final int mode;

    /**
     * Stores the three values without checking them, so type errors only surface when run casts
     * target and payload.
     */
    public SettingsDialogRunnable(Object target, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override public final void run() {
        switch (mode)
        {
            case 0:
            {
                // switch to page 1 and unlock the drawer
                final GarriToActivity activity = (GarriToActivity) target;
                final DrawerLayout dl = (DrawerLayout) payload;

                // languagePager is a static field, so this acts on whichever pager GarriToActivity
                // currently holds rather than one reached through activity; index 1 is the second
                // page.
                GarriToActivity.languagePager.setCurrentItem(1);
                // Marking the activity active and unlocking the drawer come after the page
                // request.
                activity.isActive = true;
                dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            }
            case 1:
            {
                // show the settings dialog and unlock the drawer
                final GarriToActivity activity = (GarriToActivity) target;
                final DrawerLayout dl = (DrawerLayout) payload;

                // activity.activity is handed to LanguageDialog, and from here on every view
                // lookup, string lookup and resource read goes through its context field.
                final LanguageDialog context = new LanguageDialog(activity.activity);

                // Ids of the ten clickable settings rows; the loop below reads exactly ten
                // entries, so adding or removing a row means changing both this array and the loop
                // bound.
                final Integer[] i_deko = {R.id.lay_setting_wach, R.id.lay_setting_start_garrito, R.id.lay_setting_start_timer,
                        R.id.lay_setting_ton_tasten, R.id.lay_setting_vib_tasten,
                        R.id.lay_setting_ticken_2, R.id.lay_setting_ticken_3,
                        R.id.lay_setting_schuss,
                        R.id.lay_setting_sound_ende, R.id.lay_setting_vib_ende};

                // Label texts for the dialog are read through this instance, created from the same
                // context as the dialog.
                LocalizedStrings detex_text = new LocalizedStrings(context.context);

                final Dialog dia = new Dialog(context.context, R.style.AlertDialogCustom);
                // bounds receives the visible display frame of the activity's decor view, the part
                // of the window left visible by system decorations, and is used below to size the
                // dialog.
                Rect bounds = new Rect();
                ((Activity) context.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(bounds);
                // The layout is inflated with a null parent, so root attributes that need a
                // parent, such as layout_width, are not applied by the inflater; the window size
                // is set explicitly on the next line.
                dia.setContentView(((LayoutInflater) context.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_setting, null));
                // Multiplying by 1.0F leaves the size unchanged: a 1080 by 2154 frame gives a 1080
                // by 2154 dialog. requireNonNull throws here if the dialog has no window; the
                // following lines call getWindow() again without a check.
                Objects.requireNonNull(dia.getWindow()).setLayout((int) (bounds.width() * 1.0F), (int) (bounds.height() * 1.0F));
                // The zoom in and out animation style is written into the window attributes before
                // show() is called.
                dia.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
                // The dim amount comes from a shared constant, and FLAG_DIM_BEHIND makes the
                // window manager apply it to the content behind the dialog.
                dia.getWindow().setDimAmount(DialogDimConstants.dimAmount);
                dia.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                // Not cancelable: the back key and touches outside do not close the dialog by
                // themselves, so the key and click listeners set below are what receive those
                // events.
                dia.setCancelable(false);
                // The root container is scaled below, and its own click listener is set after the
                // row listeners.
                ConstraintLayout con_setting_dia = dia.findViewById(R.id.con_dialog_setting);

                final TextView txt_dia_ueberschrift = dia.findViewById(R.id.txt_dialog_setting_ueberschrift);
                TextView txt_dia_alllgemein = dia.findViewById(R.id.txt_dialog_setting_allgem);

                TextView txt_setting_wach_1 = dia.findViewById(R.id.txt_setting_wach1);
                TextView txt_setting_wach_2 = dia.findViewById(R.id.txt_setting_wach2);

                TextView txt_setting_start_stopptimer = dia.findViewById(R.id.txt_setting_start_stopptimer);
                TextView txt_setting_startstopptimer_1 = dia.findViewById(R.id.txt_setting_start_garrito);
                TextView txt_setting_startstopptimer_2 = dia.findViewById(R.id.txt_setting_start_timer);

                TextView txt_setting_ton_tasten_1 = dia.findViewById(R.id.txt_setting_ton_tasten1);
                final TextView txt_setting_ton_tasten_2 = dia.findViewById(R.id.txt_setting_ton_tasten2);
                TextView txt_setting_vib_tasten_1 = dia.findViewById(R.id.txt_setting_vib_tasten1);
                final TextView txt_setting_vib_tasten_2 = dia.findViewById(R.id.txt_setting_vib_tasten2);

                TextView txt_setting_ticken_1 = dia.findViewById(R.id.txt_setting_ticken_1);
                final TextView txt_setting_ticken_2_2 = dia.findViewById(R.id.txt_setting_ticken_2);
                final TextView txt_setting_ticken_3_2 = dia.findViewById(R.id.txt_setting_ticken_3);

                TextView txt_setting_schuss_1 = dia.findViewById(R.id.txt_setting_schuss1);
                TextView txt_setting_schuss_2 = dia.findViewById(R.id.txt_setting_schuss2);

                TextView txt_setting_sound_ende_1 = dia.findViewById(R.id.txt_setting_sound_end1);
                TextView txt_setting_sound_ende_2 = dia.findViewById(R.id.txt_setting_sound_ende2);

                TextView txt_setting_vibriere_ende_1 = dia.findViewById(R.id.txt_setting_vib_ende1);
                TextView txt_setting_vibriere_ende_2 = dia.findViewById(R.id.txt_setting_vib_ende2);


                // Each value label is limited to one line and marked selected; a TextView only
                // runs a marquee scroll while selected, so long texts can scroll if the layout
                // sets marquee ellipsizing.
                txt_dia_ueberschrift.setSingleLine();
                txt_dia_ueberschrift.setSelected(true);
                txt_setting_wach_2.setSingleLine();
                txt_setting_wach_2.setSelected(true);
                txt_setting_startstopptimer_1.setSingleLine();
                txt_setting_startstopptimer_1.setSelected(true);
                txt_setting_startstopptimer_2.setSingleLine();
                txt_setting_startstopptimer_2.setSelected(true);
                txt_setting_ton_tasten_2.setSingleLine();
                txt_setting_ton_tasten_2.setSelected(true);
                txt_setting_vib_tasten_2.setSingleLine();
                txt_setting_vib_tasten_2.setSelected(true);
                txt_setting_ticken_2_2.setSingleLine();
                txt_setting_ticken_2_2.setSelected(true);
                txt_setting_ticken_3_2.setSingleLine();
                txt_setting_ticken_3_2.setSelected(true);
                txt_setting_schuss_2.setSingleLine();
                txt_setting_schuss_2.setSelected(true);
                txt_setting_sound_ende_2.setSingleLine();
                txt_setting_sound_ende_2.setSelected(true);
                txt_setting_vibriere_ende_2.setSingleLine();
                txt_setting_vibriere_ende_2.setSelected(true);

                // Ten checkboxes whose ids follow the same order as the row ids in i_deko.
                final CheckBox checbox_setting_wach = dia.findViewById(R.id.chebox_setting_wach);
                final CheckBox checbox_setting_startstopptimer_1 = dia.findViewById(R.id.chebox_setting_start_garrito);
                final CheckBox checbox_setting_startstopptimer_2 = dia.findViewById(R.id.chebox_setting_start_timer);
                final CheckBox checbox_setting_ton_tasten = dia.findViewById(R.id.chebox_setting_ton_tasten);
                final CheckBox checbox_setting_vib_tasten = dia.findViewById(R.id.chebox_setting_vib_tasten);
                final CheckBox checbox_setting_ticken_2 = dia.findViewById(R.id.chebox_setting_ticken_2);
                final CheckBox checbox_setting_ticken_3 = dia.findViewById(R.id.chebox_setting_ticken_3);
                final CheckBox checbox_setting_schuss = dia.findViewById(R.id.chebox_setting_schuss);
                final CheckBox checbox_setting_ende_sound = dia.findViewById(R.id.chebox_setting_sound_ende);
                final CheckBox checbox_setting_ende_vib = dia.findViewById(R.id.chebox_setting_vib_ende);

                // Scaling is applied to the whole tree under the root container after all views
                // are looked up and before any text is set.
                new ViewScaler(context.context).scaleViewTree(con_setting_dia);

                // All label texts come from detex_text by string key, so the shown language
                // follows what that instance resolves for the dialog's context.
                txt_dia_ueberschrift.setText(detex_text.getString("einstellung"));
                txt_dia_alllgemein.setText(detex_text.getString("allgemein"));

                txt_setting_wach_1.setText(detex_text.getString("bildschirm1"));
                txt_setting_wach_2.setText(detex_text.getString("bildschirm2"));

                txt_setting_start_stopptimer.setText(detex_text.getString("startstopptimer"));
                txt_setting_startstopptimer_1.setText(detex_text.getString("startstopp"));
                txt_setting_startstopptimer_2.setText(detex_text.getString("starttimer"));

                txt_setting_ton_tasten_1.setText(detex_text.getString("toene1"));
                txt_setting_ton_tasten_2.setText(detex_text.getString("toene2"));
                txt_setting_vib_tasten_1.setText(detex_text.getString("vibration1"));
                txt_setting_vib_tasten_2.setText(detex_text.getString("vibration2"));

                txt_setting_ticken_1.setText(detex_text.getString("ticken1"));
                txt_setting_ticken_2_2.setText(detex_text.getString("ticken2"));
                txt_setting_ticken_3_2.setText(detex_text.getString("ticken3"));

                txt_setting_schuss_1.setText(detex_text.getString("pistole1"));
                txt_setting_schuss_2.setText(detex_text.getString("pistole2"));

                txt_setting_sound_ende_1.setText(detex_text.getString("sound1"));
                txt_setting_sound_ende_2.setText(detex_text.getString("sound2"));

                txt_setting_vibriere_ende_1.setText(detex_text.getString("vibrieren1"));
                txt_setting_vibriere_ende_2.setText(detex_text.getString("vibrieren2"));


                int color_checkBox_AktÜbercheck, color_white;
                // From API 23 the color is read through ContextCompat; older versions use the
                // deprecated Resources.getColor, which takes no theme. Both read the same
                // resource.
                if (Build.VERSION.SDK_INT >= 23) {
                    color_checkBox_AktÜbercheck = ContextCompat.getColor(context.context, R.color.weiss);
                } else {
                    //noinspection deprecation
                    color_checkBox_AktÜbercheck = context.context.getResources().getColor(R.color.weiss);
                }
                // Both color variables hold the same resource value, so the unchecked and checked
                // states get one identical tint.
                color_white = color_checkBox_AktÜbercheck;


                // ColorStateList uses the first state set that matches, so the unchecked entry
                // (negated state_checked) and the checked entry each cover one case; colors pair
                // with these sets by index.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked
                };
                int[] colors = new int[]{
                        color_white,
                        color_checkBox_AktÜbercheck
                };
                // One shared list tints all ten boxes through CompoundButtonCompat, which also
                // applies the tint on platform versions whose CheckBox lacks setButtonTintList.
                ColorStateList myList = new ColorStateList(states, colors);
                CompoundButtonCompat.setButtonTintList(checbox_setting_wach, myList);
                CompoundButtonCompat.setButtonTintList(checbox_setting_startstopptimer_1, myList);
                CompoundButtonCompat.setButtonTintList(checbox_setting_startstopptimer_2, myList);
                CompoundButtonCompat.setButtonTintList(checbox_setting_ton_tasten, myList);
                CompoundButtonCompat.setButtonTintList(checbox_setting_vib_tasten, myList);
                CompoundButtonCompat.setButtonTintList(checbox_setting_ticken_2, myList);
                CompoundButtonCompat.setButtonTintList(checbox_setting_ticken_3, myList);
                CompoundButtonCompat.setButtonTintList(checbox_setting_schuss, myList);
                CompoundButtonCompat.setButtonTintList(checbox_setting_ende_sound, myList);
                CompoundButtonCompat.setButtonTintList(checbox_setting_ende_vib, myList);


                // Boxes are filled from the static fields of GarriToActivity as they are when the
                // dialog opens.
                checbox_setting_wach.setChecked(GarriToActivity.keepScreenOn);

                // Exactly one of the two start boxes ends up checked: startWithTimer true checks
                // the timer box and clears the other, false does the reverse.
                if (GarriToActivity.startWithTimer) {
                    checbox_setting_startstopptimer_2.setChecked(true);
                    checbox_setting_startstopptimer_1.setChecked(false);
                } else {
                    checbox_setting_startstopptimer_1.setChecked(true);
                    checbox_setting_startstopptimer_2.setChecked(false);
                }

                checbox_setting_ton_tasten.setChecked(GarriToActivity.keyTones);
                checbox_setting_vib_tasten.setChecked(GarriToActivity.keyVibration);

                checbox_setting_ticken_2.setChecked(GarriToActivity.tickSound);
                checbox_setting_ticken_3.setChecked(GarriToActivity.mechanicalTick);

                checbox_setting_schuss.setChecked(GarriToActivity.startPistol);
                checbox_setting_ende_sound.setChecked(GarriToActivity.timerEndSound);
                checbox_setting_ende_vib.setChecked(GarriToActivity.timerEndVibration);


                // Every row from i_deko gets its own SettingsClickListener holding all ten
                // checkboxes. A row id missing from the inflated layout makes findViewById return
                // null and setOnClickListener throw.
                for (int i = 0; i < 10; ) {
                    LinearLayout l = dia.findViewById(i_deko[i]);
                    // These final locals only alias the checkboxes above, so each listener
                    // receives the same ten box instances.
                    final CheckBox value_checbox_setting_start_stopptimer_2 = checbox_setting_startstopptimer_2;
                    final CheckBox value_checbox_setting_ton_tasten = checbox_setting_ton_tasten;
                    final CheckBox value_checbox_setting_vib_tasten = checbox_setting_vib_tasten;
                    final CheckBox value_checbox_setting_ticken_2 = checbox_setting_ticken_2;
                    final CheckBox value_checbox_setting_ticken_3 = checbox_setting_ticken_3;
                    final CheckBox value_checbox_setting_schuss = checbox_setting_schuss;
                    final CheckBox value_checbox_setting_ende_sound = checbox_setting_ende_sound;
                    final CheckBox value_checbox_setting_ende_vib = checbox_setting_ende_vib;
                    l.setOnClickListener(new SettingsClickListener(context, checbox_setting_wach,
                            checbox_setting_startstopptimer_1, value_checbox_setting_start_stopptimer_2, value_checbox_setting_ton_tasten, value_checbox_setting_vib_tasten,
                            value_checbox_setting_ticken_2, value_checbox_setting_ticken_3, value_checbox_setting_schuss, value_checbox_setting_ende_sound, value_checbox_setting_ende_vib));
                    i++;
                }
                // Taps on the root container and key presses are routed to listeners that are
                // handed the dialog, since setCancelable(false) turned off the default closing.
                con_setting_dia.setOnClickListener(new DialogCloseClickListener(dia, 0));
                dia.setOnKeyListener(new DismissOnKeyListener(dia, 0));

                // The dismiss listener receives only the index 0, not the dialog or the activity.
                dia.setOnDismissListener(new IndexedDismissLogListener(0));

                // show() returns at once without waiting for the dialog, so the two lines below
                // run while the dialog is still open.
                dia.show();

                activity.isActive = true;
                dl.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            }
            default:
            {
                // run the task, then always notify the owner
                SequentialExecutor owner = (SequentialExecutor) target;
                Runnable r = (Runnable) payload;
                // The finally block makes the owner's scheduleNext run even when r throws; the
                // exception then continues to the caller of run. Example: r throws
                // IllegalStateException, scheduleNext runs, then run rethrows it.
                try {
                    r.run();
                } finally {
                    owner.scheduleNext();
                }
                break;
            }
        }
    }
}
