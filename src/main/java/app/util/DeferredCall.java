package app.util;

import android.view.View;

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
                ((DrawableLoader.Callback) target).onResult(value);
                break;
            default:
                SideSheetBehavior behavior = (SideSheetBehavior) target;
                View view = (View) behavior.o.get();
                // When get() yields null the state is not applied and the call is dropped.
                if (view != null) {
                    behavior.t(view, value, false);
                    break;
                }
                break;
        }
    }

    public DeferredCall(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
