/*
 * Builds and shows the full-screen lap list when its button is tapped. It reads the start time
 * saved by ControlButtonClickListener's first start and GarriToActivity's five parallel lap lists,
 * hands the lists to a LapListAdapter and builds a plain-text copy of all laps for the share
 * button. Dismissal listeners are attached to the dialog's root layout and to its keys, because
 * the dialog itself is not cancelable.
 */
package app.stopwatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;
import de.garrito.mclang.views.LangListView;

import java.util.ArrayList;
import java.util.Objects;

import app.garrito.ui.DialogDismissClickListener;
import app.garrito.ui.DismissOnKeyListener;
import app.garrito.ui.IndexedDismissLogListener;
import app.garrito.ui.LanguageDialog;
import app.garrito.ui.LapListAdapter;
import app.garrito.ui.ShareClickListener;
import app.garrito.ui.ViewScaler;
import constants.DialogDimConstants;
import localization.LocalizedStrings;
import app.garrito.ui.EnableViewRunnable;

/**
 * Opens the full-screen lap list dialog, but only while GarriToActivity.dialog is null.
 */
public final class LapListDialogClickListener implements View.OnClickListener {
    public final StopwatchFragment fragment;
    public final View button;

    @Override
    public final void onClick(View v) {
        // This also keeps the list from opening while the lap popup is stored there during its
        // 1400 ms.
        if (GarriToActivity.dialog == null) {
            // The button is disabled to block a second tap and handed to EnableViewRunnable 500 ms
            // later.
            this.button.setEnabled(false);
            // "00" is the marker for no start time saved yet.
            GarriToActivity.zeroTime = this.fragment.context.getSharedPreferences("prefs_Stopwatch", Context.MODE_PRIVATE).getString("datumzeit", "00");
            LanguageDialog newListEntry = new LanguageDialog(this.fragment.context);
            ArrayList<String> lapNumbers = GarriToActivity.lapNumbers;
            ArrayList<String> totalTimes = GarriToActivity.totalTimes;
            ArrayList<String> lapDurations = GarriToActivity.lapDurations;
            ArrayList<String> longestLapFlags = GarriToActivity.longestLapFlags;
            ArrayList<String> shortestLapFlags = GarriToActivity.shortestLapFlags;
            LocalizedStrings strLoc = new LocalizedStrings(newListEntry.context);
            Dialog dialog = new Dialog(newListEntry.context, R.style.AlertDialogCustom);
            Rect rect = new Rect();
            ((Activity) newListEntry.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            dialog.setContentView(((LayoutInflater) newListEntry.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_lap_time, null));
            // The window takes the full visible display frame; the 1.0f factors keep it at 100
            // percent, so a 1080 by 2200 frame gives a 1080 by 2200 window.
            Objects.requireNonNull(dialog.getWindow()).setLayout((int) (((float) rect.width()) * 1.0f), (int) (((float) rect.height()) * 1.0f));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationZoomInOut;
            dialog.getWindow().setDimAmount(DialogDimConstants.DIM_AMOUNT);
            // FLAG_DIM_BEHIND makes the dim amount take effect.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The back key and outside taps do not cancel it; it closes through the listeners
            // attached below.
            dialog.setCancelable(false);
            ConstraintLayout conlayDialogRundenzeit = (ConstraintLayout) dialog.findViewById(R.id.con_dialog_lap);
            TextView txtRundenzeit = (TextView) dialog.findViewById(R.id.txt_dialog_ueber_lap);
            LangListView listLap = (LangListView) dialog.findViewById(R.id.list_lap);
            TextView txtStartdatumzeit = (TextView) dialog.findViewById(R.id.txt_lap_datum);
            TextView txtDialogRunde = (TextView) dialog.findViewById(R.id.txt_dialog_runde);
            TextView txtDialogZeit = (TextView) dialog.findViewById(R.id.txt_dialog_zeit);
            TextView txtDialogLap = (TextView) dialog.findViewById(R.id.txt_dialog_lap);
            ImageView imgShare = (ImageView) dialog.findViewById(R.id.img_share);
            // With the "00" default the date view is hidden, but it is still given the text "00"
            // below.
            if (GarriToActivity.zeroTime.equals("00")) {
                txtStartdatumzeit.setVisibility(View.INVISIBLE);
            } else {
                txtStartdatumzeit.setVisibility(View.VISIBLE);
            }
            txtStartdatumzeit.setText(GarriToActivity.zeroTime);
            System.out.println("el dato:" + GarriToActivity.zeroTime);
            txtRundenzeit.setText(strLoc.get("rundenzeit"));
            txtDialogRunde.setText(strLoc.get("runde"));
            txtDialogZeit.setText(strLoc.get("zeit"));
            txtDialogLap.setText(strLoc.get("lap"));
            listLap.setTransitionEffect(1);
            new ViewScaler(newListEntry.context).scaleViewTree(conlayDialogRundenzeit);
            // The date is made bold on top of the round header's typeface.
            txtStartdatumzeit.setTypeface(txtDialogRunde.getTypeface(), Typeface.BOLD);
            txtDialogRunde.setTypeface(txtDialogRunde.getTypeface(), Typeface.BOLD);
            txtDialogZeit.setTypeface(txtDialogZeit.getTypeface(), Typeface.BOLD);
            txtDialogLap.setTypeface(txtDialogLap.getTypeface(), Typeface.BOLD);
            txtRundenzeit.setTypeface(txtRundenzeit.getTypeface(), Typeface.BOLD);
            listLap.setAdapter(new LapListAdapter(newListEntry.context, lapNumbers, totalTimes, lapDurations, longestLapFlags, shortestLapFlags));
            // lapNumbers sets the count. totalTimes and lapDurations must be at least as long,
            // which holds because laps append to all of them together.
            final int size = lapNumbers.size();
            String abkurzungRunde = strLoc.get("abk_runde");
            String abkurzungZeit = strLoc.get("abk_zeit");
            String abkurzunglap = strLoc.get("abk_lap");
            // Plain-text list of all laps for sharing
            StringBuilder value = new StringBuilder();
            // Each lap adds four line breaks and three lines; with abbreviations A, B and C, lap 1
            // gives "\nA1\nB00:01:23.45\nC00:01:23.45\n". An empty lap list gives an empty string.
            for (int i = 0; i < size; i++) {
                value.append("\n");
                value.append(abkurzungRunde).append(lapNumbers.get(i));
                value.append("\n");
                value.append(abkurzungZeit).append(totalTimes.get(i));
                value.append("\n");
                value.append(abkurzunglap).append(lapDurations.get(i));
                value.append("\n");
            }
            String str = value.toString();
            // The share listener receives the date view together with the lap text.
            imgShare.setOnClickListener(new ShareClickListener(newListEntry, txtStartdatumzeit, str));
            conlayDialogRundenzeit.setOnClickListener(new DialogDismissClickListener(dialog, 2));
            dialog.setOnKeyListener(new DismissOnKeyListener(dialog, 2));
            dialog.setOnDismissListener(new IndexedDismissLogListener(2));
            dialog.show();
            new Handler(Looper.getMainLooper()).postDelayed(new EnableViewRunnable(this.button, 2), 500L);
        }
    }

    public LapListDialogClickListener(StopwatchFragment fragment, View button) {
        this.fragment = fragment;
        this.button = button;
    }
}
