/*
 * Span that draws and measures text with a given typeface. It adds fake bold or a skew for style
 * bits the new typeface lacks, and fake bold when asked. Both update methods call applyTypeface,
 * so measured and drawn text match.
 */
package app.garrito.ui;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

@SuppressLint("ParcelCreator")
public final class StyledTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;
    public final Boolean fakeBold;

    public StyledTypefaceSpan(Typeface typeface, boolean fakeBold) {
        super("");
        this.typeface = typeface;
        this.fakeBold = fakeBold;
    }

    public static void applyTypeface(Paint paint, Typeface typeface, boolean fakeBold) {
        final int oldStyle;

        oldStyle = paint.getTypeface() == null ? Typeface.NORMAL : paint.getTypeface().getStyle();
        // fake holds the style bits the old paint had but the new typeface lacks. For example, an
        // old BOLD_ITALIC paint with a NORMAL typeface gives 3, so both fake bold and a -0.25 skew
        // are set.
        final int fake = oldStyle & ~typeface.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
        if (fakeBold) {
            paint.setFakeBoldText(true);
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint, typeface, fakeBold);
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        applyTypeface(textPaint, typeface, fakeBold);
    }
}
