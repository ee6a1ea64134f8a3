package app.util;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class DeferredCall implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    @Override
    public final void run() {
        // Constructor order is value, kind, target; swapping the two ints swaps which branch runs.
        int kind = this.kind;
        int value = this.value;
        Object target = this.target;
        // kind 0 delivers a callback result, any other kind settles a side sheet to the given state
        switch (kind) {
            case 0:
                ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(value);
                break;
            default:
                SideSheetBehavior behavior = (SideSheetBehavior) target;
                // Settles the attached sheet view to the state; without a view the state is only
                // stored.
                behavior.setState(value);
                break;
        }
    }

    public DeferredCall(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
