/*
 * Formats the values of a NumberPicker-based wheel as two-digit numbers and gives the wheel its
 * range, which always starts at 0.
 */
package wheeladapter;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * The numbers 0 to maxValue, shown with two digits.
 */
public class NumericWheelAdapter implements NumberPicker.Formatter {
    public final int minValue = 0;
    public final int maxValue;

    public NumericWheelAdapter(Context context, int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public String format(int value) {
        // Pads to at least two digits in the default locale: 5 becomes "05", 42 stays "42" and 123
        // stays "123".
        return String.format(Locale.getDefault(), "%02d", value);
    }
}
