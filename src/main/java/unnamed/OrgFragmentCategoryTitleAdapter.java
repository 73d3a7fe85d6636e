/*
 * Section adapter that renders each section title of the organization list as a category header
 * row, inflated through the fragment's activity.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.oncon.R;

class OrgFragmentCategoryTitleAdapter extends SectionedAdapter {

    class CategoryViewHolder {
        TextView titleView;// 标题
    }

    // 把标题转为view
    @Override
    protected View getSectionView(String title,
            int section, View view, ViewGroup parent) {
        // 列表项
        CategoryViewHolder holder;
        // Rows are recycled with a holder kept in the view tag: a null view is inflated and looked
        // up once, and any other view reuses its stored holder.
        if (view == null) {
            holder = new CategoryViewHolder();
            view = fragment.getActivity().getLayoutInflater().inflate(R.layout.category_title, null);
            holder.titleView = (TextView) view.findViewById(R.id.bigCategory);
            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }
        // The marker title "recommend_notitle" hides the header text; any other title makes it
        // visible again, which a recycled view that was hidden before needs.
        if (title.equals("recommend_notitle")) { // 去掉标题
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        }

        return (view);
    }

    final OrganizationFragment fragment;

    OrgFragmentCategoryTitleAdapter(OrganizationFragment fragment) {
        this.fragment = fragment;

    }

}
