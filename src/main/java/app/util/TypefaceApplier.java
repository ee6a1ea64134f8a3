/*
 * Runnable that hands the stored typeface to the stored FontCallback's onFontRetrieved; both
 * fields are cast on every run, so wrong types fail there.
 */
package app.util;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public final class TypefaceApplier implements Runnable {
    public final Object target;
    public final Object typeface;

    @Override
    public final void run() {
        ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) typeface);
    }

    public TypefaceApplier(Object target, Object typeface) {
        this.target = target;
        this.typeface = typeface;
    }
}
