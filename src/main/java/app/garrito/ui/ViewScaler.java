/*
 * Resizes a layout by the app-wide screenScale from GlobalClass. scaleViewTree walks every
 * descendant of a ViewGroup, multiplying padding and margins by the factor, enlarging checkboxes,
 * and switching text views to a bundled font with a scaled text size. A nested ViewGroup is fully
 * processed through recursion before its next sibling; the root passed in is not itself changed.
 * Because existing values are multiplied, scaling the same tree twice applies the factor twice.
 */
package app.garrito.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import de.garrito.mclang.variablen.GlobalClass;

public final class ViewScaler {
    public final float scale;
    public final Context context;

    public ViewScaler(Context context) {
        this.context = context;
        // The application context must be a GlobalClass, or this cast throws ClassCastException.
        // The factor is read only once, here.
        this.scale = ((GlobalClass) context.getApplicationContext()).screenScale;
    }

    public final void scaleViewTree(View view) {
        Context context = this.context;
        float density = context.getResources().getDisplayMetrics().density;
        // The argument must be a ViewGroup; any other view throws ClassCastException here.
        ViewGroup viewGroup = (ViewGroup) view;
        // The font is loaded from assets on every call, including each recursive call for a nested
        // group.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Chalet-ParisNineteenEighty.ttf");
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                float groupScale = this.scale;
                // The int cast truncates: a left padding of 15 at scale 0.9 gives 13.5, which is
                // stored as 13.
                childAt.setPadding((int) (childAt.getPaddingLeft() * groupScale), (int) (childAt.getPaddingTop() * groupScale), (int) (childAt.getPaddingRight() * groupScale), (int) (childAt.getPaddingBottom() * groupScale));
                if (childAt.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
                    marginLayoutParams.setMargins((int) (marginLayoutParams.leftMargin * groupScale), (int) (marginLayoutParams.topMargin * groupScale), (int) (marginLayoutParams.rightMargin * groupScale), (int) (marginLayoutParams.bottomMargin * groupScale));
                    // The margins are changed on the existing params object, so requestLayout is
                    // needed for the new values to take effect.
                    childAt.requestLayout();
                }
                scaleViewTree(childAt);
            } else {
                float viewScale = this.scale;
                childAt.setPadding((int) (childAt.getPaddingLeft() * viewScale), (int) (childAt.getPaddingTop() * viewScale), (int) (childAt.getPaddingRight() * viewScale), (int) (childAt.getPaddingBottom() * viewScale));
                if (childAt instanceof CheckBox) {
                    // Checkboxes are enlarged with view scaling, multiplied onto any earlier
                    // scale, rather than through text size.
                    childAt.setScaleX(childAt.getScaleX() * viewScale);
                    childAt.setScaleY(childAt.getScaleY() * viewScale);
                }
                if (childAt.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
                    marginLayoutParams.setMargins((int) (marginLayoutParams.leftMargin * viewScale), (int) (marginLayoutParams.topMargin * viewScale), (int) (marginLayoutParams.rightMargin * viewScale), (int) (marginLayoutParams.bottomMargin * viewScale));
                    childAt.requestLayout();
                }
                // EditText is tested before TextView because it is a TextView subclass; both
                // branches do the same work.
                if (childAt instanceof EditText) {
                    EditText editText = (EditText) childAt;
                    if (editText.getTypeface() != null) {
                        // Bold is reapplied on top of the new font so bold labels stay bold.
                        int style = editText.getTypeface().getStyle();
                        editText.setTypeface(typeface);
                        if (style == Typeface.BOLD) {
                            editText.setTypeface(((TextView) childAt).getTypeface(), Typeface.BOLD);
                        }
                    }
                    // getTextSize returns pixels, and dividing by density converts them to dp
                    // before the scale is applied. With density 2, 32 px becomes 16 dp, then 20 dp
                    // at scale 1.25.
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (editText.getTextSize() / density) * viewScale);
                } else if (childAt instanceof TextView) {
                    TextView textView = (TextView) childAt;
                    if (textView.getTypeface() != null) {
                        int style = textView.getTypeface().getStyle();
                        textView.setTypeface(typeface);
                        if (style == Typeface.BOLD) {
                            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                        }
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (textView.getTextSize() / density) * viewScale);
                }
            }
        }
    }

}
