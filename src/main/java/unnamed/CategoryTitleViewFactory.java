/*
 * Supplies the header view for each section of a sectioned list, reusing recycled views through a
 * holder kept in the view's tag. The title is hidden for a section named "nostyletitle" and shown
 * for every other name. Layouts are inflated with the owning AppConstants' activity inflater.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.oncon.R;

class CategoryTitleViewFactory extends SectionViewFactory {
    
    class TitleViewHolder {

        TextView titleView;
    }

    
    final AppConstants owner;

    CategoryTitleViewFactory(AppConstants owner) {
        this.owner = owner;
    }

    @Override
    protected View getSectionView(String s, int i, View view, ViewGroup viewgroup) {
        View view1;
        TitleViewHolder titleviewholder;
        // A null view means nothing can be recycled, so the layout is inflated and its TextView is
        // cached in a tag; recycled views read the holder back instead of calling findViewById
        // again.
        if (view == null) {
            titleviewholder = new TitleViewHolder();
            view1 = owner.getActivity().getLayoutInflater().inflate(R.layout.category_me_title, null);
            titleviewholder.titleView = (TextView)view1.findViewById(R.id.bigCategory);
            view1.setTag(titleviewholder);
        } else {
            titleviewholder = (TitleViewHolder)view.getTag();
            view1 = view;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so "nostyletitle" removes the title without
        // leaving space; s must not be null.
        if (s.equals("nostyletitle")) {
            titleviewholder.titleView.setVisibility(8);
        } else {
            titleviewholder.titleView.setVisibility(0);
        }
        return view1;
    }
}
