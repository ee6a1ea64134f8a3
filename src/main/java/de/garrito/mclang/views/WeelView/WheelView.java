package de.garrito.mclang.views.WeelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import wheeladapter.NumericWheelAdapter;
import wheellistener.TimeChangeListener;

/**
 * A scrolling number wheel on the platform NumberPicker; each change of the current item, by the
 * user or by code, is reported to changingListeners.
 */
public class WheelView extends NumberPicker {
    public final List<TimeChangeListener> changingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener((picker, oldValue, newValue) -> notifyChangingListeners());
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        setMinValue(adapter.minValue);
        setMaxValue(adapter.maxValue);
        setFormatter(adapter);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
        notifyChangingListeners();
    }

    /**
     * Moves the wheel to the item; NumberPicker has no public animation to a value, so it jumps
     * whatever animated says.
     */
    public void scroll(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void notifyChangingListeners() {
        for (TimeChangeListener listener : changingListeners) {
            listener.updateLabel();
        }
    }
}
