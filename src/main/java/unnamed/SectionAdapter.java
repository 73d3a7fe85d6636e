package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * 分组列表的适配器（SectionedAdapter）：分组标题视图由 getSectionView、getHeaderView 或
 * getView(标题, 位置, 旧视图, 父视图) 给出，子类重写其中之一。
 */
public abstract class SectionAdapter extends SectionedAdapter {

    /**
     * Header views pass down getSectionView, then getHeaderView, then getView, so a subclass may
     * override any one of them.
     */
    @Override
    protected View getSectionView(String title, int position, View convertView, ViewGroup parent) {
        return getHeaderView(title, position, convertView, parent);
    }

    public View getHeaderView(String title, int position, View convertView, ViewGroup parent) {
        return getView(title, position, convertView, parent);
    }

    /** 分组标题视图 */
    public View getView(String title, int position, View convertView, ViewGroup parent) {
        // By default the recycled view is returned unchanged, which is null when there is none.
        return convertView;
    }
}
