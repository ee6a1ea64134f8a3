package localization;

import android.content.Context;

import de.garrito.mclang.GarriToActivity;

/**
 * Looks up the app's texts by key in the chosen language: the string resource named key plus the
 * language suffix, e.g. "runde" in "_de" is R.string.runde_de.
 */
public final class LocalizedStrings {
    public final Context context;

    public LocalizedStrings(Context context) {
        this.context = context;
    }

    public final String get(String key) {
        return getString(key);
    }

    public final String getString(String key) {
        int id = context.getResources().getIdentifier(key + GarriToActivity.language, "string", context.getPackageName());
        return context.getString(id);
    }
}
