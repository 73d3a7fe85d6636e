/*
 * Page change listener for the more button bar's pager that gives the selected page's dot the
 * selected image and every other dot the normal one.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.common.IMMessageMoreBtnBar;

public class PagerIndicatorListener implements ViewPager.OnPageChangeListener {
    final IMMessageMoreBtnBar moreBar;

    public PagerIndicatorListener(IMMessageMoreBtnBar moreBar) {
        this.moreBar = moreBar;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Needs at least pageCount ImageView children in pointerContainer, in page order. Example:
        // three pages, position 1: dot 1 is selected, dots 0 and 2 are normal.
        for (int i = 0; i < moreBar.pageCount; i++) {
            if (position == i) {
                ((ImageView) moreBar.pointerContainer.getChildAt(i))
                        .setImageResource(R.drawable.ic_view_page_pointer_s);
            } else {
                ((ImageView) moreBar.pointerContainer.getChildAt(i))
                        .setImageResource(R.drawable.ic_view_page_pointer_n);
            }
        }
    }
}
