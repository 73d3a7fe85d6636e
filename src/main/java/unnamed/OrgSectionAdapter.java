package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * The first list of the contact chooser in sections (the personal entries, the contact groups),
 * each under its title.
 */
public class OrgSectionAdapter extends SectionedAdapter {

    static class TitleHolder {
        TextView titleView;
    }

    final ContactMsgCenterActivity activity;

    public OrgSectionAdapter(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected View getSectionView(String title, int position, View convertView, ViewGroup parent) {
        TitleHolder holder;
        if (convertView == null) {
            holder = new TitleHolder();
            // Inflated without a parent, so the root's layout_* attributes are not applied and the
            // list gives the row its own params.
            convertView = activity.getLayoutInflater().inflate(R.layout.category_title, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.bigCategory);
            // The holder is kept on the view so a recycled title skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText(title);
        return convertView;
    }
}
