package de.garrito.mclang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

/**
 * A ListView whose rows can come in with an animation.
 */
public class LangListView extends ListView {

    public LangListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 shows the rows at once; any other effect fades them in one after another.
     */
    public void setTransitionEffect(int effect) {
        setLayoutAnimation(effect == 0 ? null : new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in)));
    }
}
