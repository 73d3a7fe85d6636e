/*
 * Supplies the header view for each section of a SectionAdapter list in the chooser, reusing a
 * recycled view's cached TextView. The section name is shown as the title text.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

public class ContactChooseCategoryTitleAdapter extends SectionAdapter
{
    final ContactChooseActivity activity;

    public ContactChooseCategoryTitleAdapter(ContactChooseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected View getSectionView(String section, int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CategoryViewHolder();
            convertView = this.activity.getLayoutInflater().inflate(R.layout.category_title, null);
            viewHolder.titleView = ((TextView) convertView.findViewById(R.id.bigCategory));
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        // The section named "recommend_notitle" hides the title instead of showing it. Visibility
        // is set in both branches because recycled views keep whatever state they had before.
        if (section.equals("recommend_notitle")) {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(section);
        }

        return convertView;
    }

    class CategoryViewHolder {
        TextView titleView;
    }
}
