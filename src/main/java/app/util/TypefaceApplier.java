package app.util;

import android.graphics.Typeface;

public final class TypefaceApplier implements Runnable {
    public final Object target;
    public final Object typeface;

    @Override
    public final void run() {
        ((DrawableLoader.Callback) target).onTypefaceLoaded((Typeface) typeface);
    }

    public TypefaceApplier(Object target, Object typeface) {
        this.target = target;
        this.typeface = typeface;
    }
}
