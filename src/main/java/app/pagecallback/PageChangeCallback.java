package app.pagecallback;

import androidx.viewpager2.widget.ViewPager2;

/**
 * ViewPager2's page-change callback under the name the images editor's MultiCallback extends; its
 * scroll callback is onLayoutChanged there, so onPageScrolled hands on to it.
 */
public abstract class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    /** Like ViewPager2's own callback methods, does nothing unless overridden. */
    public void onLayoutChanged(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onLayoutChanged(position, positionOffset, positionOffsetPixels);
    }
}
