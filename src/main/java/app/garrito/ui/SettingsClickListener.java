/*
 * Click handler for the rows of the settings dialog. Each tap is matched by view id to one row,
 * flips the matching static setting on GarriToActivity and writes the result into that row's
 * checkbox. Only the screen row calls back into the activity. Two rows share one flag for the
 * start screen, and the two tick rows exclude each other.
 */
package app.garrito.ui;

import android.view.View;
import android.widget.CheckBox;

import de.garrito.mclang.R;
import de.garrito.mclang.GarriToActivity;

/**
 * Each settings row toggles one static flag on GarriToActivity. Its checkbox is kept equal to the
 * new value of that flag.
 */
public final class SettingsClickListener implements View.OnClickListener {

	/**
	 * One checkbox per settings row. The start choice uses two of them, stopwatchStartCheckBox and
	 * timerStartCheckBox, for the single flag startWithTimer.
	 */
	public final CheckBox watchCheckBox;
	public final CheckBox stopwatchStartCheckBox;
	public final CheckBox timerStartCheckBox;
	public final CheckBox keyToneCheckBox;
	public final CheckBox keyVibrationCheckBox;
	public final CheckBox tick2CheckBox;
	public final CheckBox tick3CheckBox;
	public final CheckBox shotCheckBox;
	public final CheckBox endSoundCheckBox;
	public final CheckBox endVibrationCheckBox;
	/**
	 * Used only for its context in the keep-screen-on branch.
	 */
	public final LanguageDialog owner;

	@Override
	public final void onClick(final View v) {
		// Every branch reads the static flag, not the checkbox, so a box that is out of step with
		// its flag is overwritten on the first tap.
		if (v.getId() == R.id.lay_setting_wach) {
			// The new flag takes effect only through applyKeepScreenOn. For that call,
			// owner.context must be a GarriToActivity, or the cast throws ClassCastException.
			if (GarriToActivity.keepScreenOn) {
				watchCheckBox.setChecked(false);
				GarriToActivity.keepScreenOn = false;
			} else {
				watchCheckBox.setChecked(true);
				GarriToActivity.keepScreenOn = true;
			}
			((GarriToActivity) owner.context).applyKeepScreenOn();
		} else if (v.getId() == R.id.lay_setting_start_garrito) {
			// Both start rows flip the same flag, so tapping the timer row while the timer is
			// already chosen switches back to the stopwatch. After either tap exactly one of the
			// two boxes is checked: true checks the timer box, false checks the stopwatch box.
			if (GarriToActivity.startWithTimer) {
				stopwatchStartCheckBox.setChecked(true);
				timerStartCheckBox.setChecked(false);
				GarriToActivity.startWithTimer = false;
			} else {
				stopwatchStartCheckBox.setChecked(false);
				timerStartCheckBox.setChecked(true);
				GarriToActivity.startWithTimer = true;
			}
		} else if (v.getId() == R.id.lay_setting_start_timer) {
			if (GarriToActivity.startWithTimer) {
				timerStartCheckBox.setChecked(false);
				stopwatchStartCheckBox.setChecked(true);
				GarriToActivity.startWithTimer = false;
			} else {
				timerStartCheckBox.setChecked(true);
				stopwatchStartCheckBox.setChecked(false);
				GarriToActivity.startWithTimer = true;
			}
		} else if (v.getId() == R.id.lay_setting_ton_tasten) {
			if (GarriToActivity.keyTones) {
				keyToneCheckBox.setChecked(false);
				GarriToActivity.keyTones = false;
			} else {
				keyToneCheckBox.setChecked(true);
				GarriToActivity.keyTones = true;
			}
		} else if (v.getId() == R.id.lay_setting_vib_tasten) {
			if (GarriToActivity.keyVibration) {
				keyVibrationCheckBox.setChecked(false);
				GarriToActivity.keyVibration = false;
			} else {
				keyVibrationCheckBox.setChecked(true);
				GarriToActivity.keyVibration = true;
			}
		} else if (v.getId() == R.id.lay_setting_ticken_2) {
			// Turning tickSound on clears mechanicalTick and its box, and the tick-3 row does the
			// reverse, so no tap turns both on. Turning one off leaves the other as it was, so
			// both may be off.
			if (GarriToActivity.tickSound) {
				tick2CheckBox.setChecked(false);
				GarriToActivity.tickSound = false;
			} else {
				tick2CheckBox.setChecked(true);
				GarriToActivity.tickSound = true;
				GarriToActivity.mechanicalTick = false;
				tick3CheckBox.setChecked(false);
			}
		} else if (v.getId() == R.id.lay_setting_ticken_3) {
			if (GarriToActivity.mechanicalTick) {
				tick3CheckBox.setChecked(false);
				GarriToActivity.mechanicalTick = false;
			} else {
				// Example: with tickSound true, a tap here sets mechanicalTick true and tickSound
				// false, and unchecks the tick-2 box.
				tick3CheckBox.setChecked(true);
				GarriToActivity.mechanicalTick = true;
				GarriToActivity.tickSound = false;
				tick2CheckBox.setChecked(false);
			}
		} else if (v.getId() == R.id.lay_setting_schuss) {
			if (GarriToActivity.startPistol) {
				shotCheckBox.setChecked(false);
				GarriToActivity.startPistol = false;
			} else {
				shotCheckBox.setChecked(true);
				GarriToActivity.startPistol = true;
			}
		} else if (v.getId() == R.id.lay_setting_sound_ende) {
			if (GarriToActivity.timerEndSound) {
				endSoundCheckBox.setChecked(false);
				GarriToActivity.timerEndSound = false;
			} else {
				endSoundCheckBox.setChecked(true);
				GarriToActivity.timerEndSound = true;
			}
		} else if (v.getId() == R.id.lay_setting_vib_ende) {
			if (GarriToActivity.timerEndVibration) {
				endVibrationCheckBox.setChecked(false);
				GarriToActivity.timerEndVibration = false;
			} else {
				endVibrationCheckBox.setChecked(true);
				GarriToActivity.timerEndVibration = true;
			}
		}
	}

	/**
	 * The owner comes first, then the ten checkboxes in the same order as the fields. All of them
	 * are CheckBox, so a swapped pair still compiles.
	 */
	public SettingsClickListener(LanguageDialog owner, CheckBox watchCheckBox, CheckBox stopwatchStartCheckBox, CheckBox timerStartCheckBox, CheckBox keyToneCheckBox, CheckBox keyVibrationCheckBox, CheckBox tick2CheckBox, CheckBox tick3CheckBox, CheckBox shotCheckBox, CheckBox endSoundCheckBox, CheckBox endVibrationCheckBox) {
		this.owner = owner;
		this.watchCheckBox = watchCheckBox;
		this.stopwatchStartCheckBox = stopwatchStartCheckBox;
		this.timerStartCheckBox = timerStartCheckBox;
		this.keyToneCheckBox = keyToneCheckBox;
		this.keyVibrationCheckBox = keyVibrationCheckBox;
		this.tick2CheckBox = tick2CheckBox;
		this.tick3CheckBox = tick3CheckBox;
		this.shotCheckBox = shotCheckBox;
		this.endSoundCheckBox = endSoundCheckBox;
		this.endVibrationCheckBox = endVibrationCheckBox;
	}
}
