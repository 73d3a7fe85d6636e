/*
 * Keeps the photo counter text in step with the pager: on each page selection it writes the
 * 1-based position over the adapter count, so position 2 of 5 pages gives "3/5", and it writes
 * "0/0" when the pager has no adapter. Scroll callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.ralreno.camera.AlbumItemAty;

public class AlbumItemPageChangeListener implements ViewPager.OnPageChangeListener {

    final AlbumItemAty activity;

    public AlbumItemPageChangeListener(AlbumItemAty activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (AlbumItemAty.getViewPager(activity).getAdapter() != null) {
            String countText = (position + 1) + "/"
                    + AlbumItemAty.getViewPager(activity).getAdapter().getCount();
            AlbumItemAty.getPhotoCountView(activity).setText(countText);
        } else {
            AlbumItemAty.getPhotoCountView(activity).setText("0/0");
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) { }

    @Override
    public void onPageScrollStateChanged(int arg0) { }
}
