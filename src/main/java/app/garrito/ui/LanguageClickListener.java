/*
 * Handles taps on the rows of the language dialog. For the tapped row it passes the layout to
 * LayoutHelper.reset, checks that row's checkbox and stores the row's suffix string in the static
 * GarriToActivity.language. It then posts a task on the main looper that runs 500 ms later.
 * Thirteen rows are matched by view id, each with its own checkbox, and the posted tasks receive
 * the owner and the dialog.
 */
package app.garrito.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;

import app.garrito.layout.LayoutHelper;

public final class LanguageClickListener implements View.OnClickListener {

	/**
	 * Supplies the context that the posted menu-refresh tasks cast to GarriToActivity.
	 */
	public final LanguageDialog owner;

	/**
	 * Passed to LayoutHelper.reset at the start of every matched branch, before the new checkbox
	 * is set.
	 */
	public final ConstraintLayout layout;

	public final CheckBox deCheckBox;
	public final CheckBox enCheckBox;
	public final CheckBox frCheckBox;
	public final CheckBox ruCheckBox;
	public final CheckBox esCheckBox;
	public final CheckBox itCheckBox;
	public final CheckBox daCheckBox;
	public final CheckBox plCheckBox;
	public final CheckBox ptCheckBox;
	public final CheckBox nlCheckBox;
	public final CheckBox svCheckBox;
	public final CheckBox csCheckBox;
	public final CheckBox trCheckBox;

	/**
	 * Handed to each posted task; this class never touches it directly.
	 */
	public final Dialog dialog;

	@Override
	public final void onClick(View v) {
		// Disabling the row at once means a second tap on it cannot post another task during the
		// 500 ms wait. A view whose id matches no branch is still disabled, and nothing else
		// happens.
		v.setEnabled(false);

		if (v.getId() == R.id.lay_dialog_sprache_de) {
			LayoutHelper.reset(layout);
			deCheckBox.setChecked(true);
			// The static field is written before the post, so the delayed task already sees the
			// new suffix when it runs.
			GarriToActivity.language = "_de";
			Handler handler = new Handler(Looper.getMainLooper());
			// The checked box stays visible for 500 ms before the task runs. MenuRefreshTask
			// and DelayedMenuRefreshTask act the same in every mode, so their mode values change
			// nothing.
			handler.postDelayed(new DelayedMenuRefreshTask(owner, dialog, 0), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_da) {
			LayoutHelper.reset(layout);
			daCheckBox.setChecked(true);
			GarriToActivity.language = "_da";
			Handler handler = new Handler(Looper.getMainLooper());
			// The da, es, pt and sv branches post a DialogDismissTask instead of a menu-refresh
			// task, with modes 1, 2, 3 and 0.
			handler.postDelayed(new DialogDismissTask(owner, dialog, 1), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_engl) {
			LayoutHelper.reset(layout);
			enCheckBox.setChecked(true);
			GarriToActivity.language = "_en";
			Handler handler = new Handler(Looper.getMainLooper());
			// The en, ru, pl and cs branches post a MenuRefreshTask. The de, fr, it, nl and tr
			// branches post a DelayedMenuRefreshTask.
			handler.postDelayed(new MenuRefreshTask(owner, dialog, 1), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_franc) {
			LayoutHelper.reset(layout);
			frCheckBox.setChecked(true);
			GarriToActivity.language = "_fr";
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new DelayedMenuRefreshTask(owner, dialog, 2), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_esp) {
			LayoutHelper.reset(layout);
			esCheckBox.setChecked(true);
			GarriToActivity.language = "_es";
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new DialogDismissTask(owner, dialog, 2), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_russ) {
			LayoutHelper.reset(layout);
			ruCheckBox.setChecked(true);
			GarriToActivity.language = "_ru";
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new MenuRefreshTask(owner, dialog, 2), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_ital) {
			LayoutHelper.reset(layout);
			itCheckBox.setChecked(true);
			GarriToActivity.language = "_it";
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new DelayedMenuRefreshTask(owner, dialog, 3), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_port) {
			LayoutHelper.reset(layout);
			ptCheckBox.setChecked(true);
			GarriToActivity.language = "_port";
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new DialogDismissTask(owner, dialog, 3), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_pol) {
			LayoutHelper.reset(layout);
			plCheckBox.setChecked(true);
			GarriToActivity.language = "_pol";
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new MenuRefreshTask(owner, dialog, 3), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_nied) {
			LayoutHelper.reset(layout);
			nlCheckBox.setChecked(true);
			GarriToActivity.language = "_nl";
			Handler handler = new Handler(Looper.getMainLooper());
			// Mode 4 falls to the default branch of DelayedMenuRefreshTask, which does the same as
			// the other branches.
			handler.postDelayed(new DelayedMenuRefreshTask(owner, dialog, 4), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_sve) {
			LayoutHelper.reset(layout);
			svCheckBox.setChecked(true);
			GarriToActivity.language = "_sv";
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new DialogDismissTask(owner, dialog, 0), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_czech) {
			LayoutHelper.reset(layout);
			csCheckBox.setChecked(true);
			GarriToActivity.language = "_cs";
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new MenuRefreshTask(owner, dialog, 0), 500L);
		} else if (v.getId() == R.id.lay_dialog_sprache_tuerk) {
			LayoutHelper.reset(layout);
			trCheckBox.setChecked(true);
			GarriToActivity.language = "_tuek";
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new DelayedMenuRefreshTask(owner, dialog, 1), 500L);
		}
	}

	/**
	 * The argument order differs from the field order: de comes before the dialog, then da, en,
	 * fr, es, ru, it, pt, pl, nl, sv, cs and tr. Swapping two CheckBox arguments still compiles
	 * but checks the wrong box for a row.
	 */
	public LanguageClickListener(LanguageDialog owner, ConstraintLayout layout, CheckBox deCheckBox, Dialog dialog, CheckBox daCheckBox, CheckBox enCheckBox, CheckBox frCheckBox, CheckBox esCheckBox, CheckBox ruCheckBox, CheckBox itCheckBox, CheckBox ptCheckBox, CheckBox plCheckBox, CheckBox nlCheckBox, CheckBox svCheckBox, CheckBox csCheckBox, CheckBox trCheckBox) {
		this.owner = owner;
		this.layout = layout;
		this.deCheckBox = deCheckBox;
		this.dialog = dialog;
		this.daCheckBox = daCheckBox;
		this.enCheckBox = enCheckBox;
		this.frCheckBox = frCheckBox;
		this.esCheckBox = esCheckBox;
		this.ruCheckBox = ruCheckBox;
		this.itCheckBox = itCheckBox;
		this.ptCheckBox = ptCheckBox;
		this.plCheckBox = plCheckBox;
		this.nlCheckBox = nlCheckBox;
		this.svCheckBox = svCheckBox;
		this.csCheckBox = csCheckBox;
		this.trCheckBox = trCheckBox;
	}
}
