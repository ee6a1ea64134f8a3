/*
 * Supplies the ViewPager2 of the main screen with its fragment pages, building a new fragment
 * whenever the pager asks for a position.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.stopwatch.StopwatchFragment;
import app.stopwatch.TimerFragment;

/**
 * The two pages of the main screen: 0 is the stopwatch, 1 the timer.
 */
public final class LanguagePagerAdapter extends FragmentStateAdapter {

    public LanguagePagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // Any position other than 0 gets a TimerFragment, so positions outside 0 and 1 also get
        // the timer.
        return position == 0 ? new StopwatchFragment() : new TimerFragment();
    }

    @Override
    public final int getItemCount() {
        return 2;
    }
}
