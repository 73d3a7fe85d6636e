/*
 * Supplies the header row for each section of a SectionAdapter and reuses recycled rows through a
 * holder stored in the view tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.OrganizationActivity;

public class CategoryTitleAdapter extends SectionAdapter
{
    final OrganizationActivity activity;

    public CategoryTitleAdapter(OrganizationActivity orgActivity)
    {
        super();
        activity = orgActivity;
    }

    @Override
    protected View getSectionView(String section,  int position,  View convertView,  ViewGroup parent)
    {
        CategoryTitleHolder holder;
        if (convertView == null)
        {
            holder = new CategoryTitleHolder();
            // Inflating with a null parent means the layout's root params are not applied here.
            convertView = activity.getLayoutInflater().inflate(R.layout.category_title, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.bigCategory);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CategoryTitleHolder)convertView.getTag();
        }
        // A section named exactly recommend_notitle keeps its row but hides the text; rows are
        // recycled, so the other branch must make the text visible again.
        if (section.equals("recommend_notitle")){
        	holder.titleView.setVisibility(View.GONE);
        }
        else
        {
	        // The header is shown and its text set to the section name.
	        holder.titleView.setVisibility(View.VISIBLE);
	        holder.titleView.setText(section);
        }

        return convertView;
    }

    class CategoryTitleHolder
    {
        TextView titleView;
    }

}
