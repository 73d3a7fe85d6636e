/*
 * Binds a mixed list into one row layout, choosing fields by each item's runtime type. A Member
 * shows name, department, position and an avatar from its mobile. A PhoneBookContact shows its
 * name, with its mobile in the position view. A SIXmppGroupInfo shows its name and a group avatar
 * built from its members. A PublicAccount shows its name, with an avatar keyed by its id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

/**
 * Adapter for mixed search results: Member, PhoneBookContact, SIXmppGroupInfo and PublicAccount rows
 * share one layout.
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * A raw list held by reference; getView tests elements with instanceof, so any mix of the four
     * types can be shown, and getCount needs the list to be non-null.
     */
    private ArrayList items;

    public SearchResultAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_lv_item, null);
            holder = new SearchViewHolder();
            holder.headImage = (HeadImageView) convertView.findViewById(R.id.search_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_name);
            holder.departmentView = (TextView) convertView.findViewById(R.id.search_dep);
            holder.positionView = (TextView) convertView.findViewById(R.id.search_position);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        // A position past the list's end is logged with the invalid_index string instead of
        // throwing, and the row comes back unbound.
        if (position < items.size()) {
            if (items.get(position) instanceof Member) {
                Member member = (Member) items.get(position);
                holder.nameView.setText(member.name);
                // When StringUtils2 reports the department empty, the view is set to ""
                // explicitly, so a reused row does not keep an earlier department.
                if (StringUtils2.isEmpty(member.department)) {
                    holder.departmentView.setText("");
                } else {
                    holder.departmentView.setText(member.department);
                }
                // Visibility is restored here because group and public account rows set the
                // position view to GONE, and a row reused from one of them would otherwise stay
                // hidden.
                holder.positionView.setVisibility(View.VISIBLE);
                if (StringUtils2.isEmpty(member.position)) {
                    holder.positionView.setText("");
                } else {
                    holder.positionView.setText(member.position);
                }
                holder.headImage.setMobile(member.mobile);
            } else if (items.get(position) instanceof PhoneBookContact) {
                PhoneBookContact friend = (PhoneBookContact) items.get(position);
                holder.nameView.setText(friend.name);
                holder.departmentView.setText("");
                holder.positionView.setVisibility(View.VISIBLE);
                // For a phone-book contact the position line carries the mobile number, and the
                // department line is blank.
                holder.positionView.setText(friend.mobile);
                holder.headImage.setMobile(friend.mobile);
            } else if (items.get(position) instanceof SIXmppGroupInfo) {
                SIXmppGroupInfo gm = (SIXmppGroupInfo) items.get(position);
                holder.nameView.setText(gm.name);
                holder.departmentView.setText("");
                // Groups and public accounts hide the position line and also clear its text.
                holder.positionView.setVisibility(View.GONE);
                holder.positionView.setText("");
                // The group avatar is built from groupid and the full member list rather than a
                // single number.
                holder.headImage.setGroup(gm.groupid, gm.getAllMembers());
            } else if (items.get(position) instanceof PublicAccount) {
                PublicAccount publicAcc = (PublicAccount) items.get(position);
                holder.nameView.setText(publicAcc.name);
                holder.departmentView.setText("");
                holder.positionView.setVisibility(View.GONE);
                holder.positionView.setText("");
                // Public accounts use their id as the avatar key, the same as in
                // PublicAccountListAdapter.
                holder.headImage.setMobile(publicAcc.id);
            }
        } else {
            LogUtil.log(AppConstants.LOG_TAG, context.getString(R.string.invalid_index));
        }
        return convertView;
    }

    static class SearchViewHolder {
        HeadImageView headImage;
        TextView nameView;
        TextView departmentView;
        TextView positionView;
    }
}
