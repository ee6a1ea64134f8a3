package transformer;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Fades a page out as it leaves the centre: alpha 1 when shown, 0 one page away.
 */
public final class PageTransformer implements ViewPager2.PageTransformer {

    @Override
    public final void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
