/*
 * Pages through a fixed list of prebuilt views, attaching a view to the ViewPager when its page is
 * instantiated and removing it when the page is destroyed. The view itself serves as the page key,
 * so isViewFromObject is an identity check, and no state is saved or restored.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    public List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        // Skips removal when the position is no longer inside the list, for example after the list
        // has shrunk.
        if (position < views.size()) {
            ViewPager viewPager = (ViewPager) container;
            viewPager.removeView(views.get(position));
        }

    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewPager viewPager = (ViewPager) container;
        viewPager.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

}
