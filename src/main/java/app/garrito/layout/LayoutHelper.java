/*
 * Resets a form by walking a view tree and clearing every check box it finds.
 */
package app.garrito.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

public final class LayoutHelper {

    /**
     * Unchecks every CheckBox in the layout, however deep it lies.
     */
    public static void reset(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof CheckBox) {
                ((CheckBox) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                // The CheckBox test comes first. Any other container is searched depth-first, so
                // boxes nested at any depth are cleared.
                reset((ViewGroup) child);
            }
        }
    }
}
