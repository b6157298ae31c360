package u5;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The project's base of a pager adapter that counts its pages itself (the shrinker put it in
 * package u5): ViewPager's count is the subclass's page count, and each page's key object is its
 * own view.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract int getPageCount();

    @Override
    public int getCount() {
        return getPageCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
