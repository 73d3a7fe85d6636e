/*
 * Renders group search results, with each row showing the group's avatar keyed by group id, its
 * member count, its introduction and its name. A null list counts as empty. Rows are recycled
 * through a MsgViewHolder kept in the view's tag.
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
import com.ralreno.oncon.widget.MsgRoundAngleImageView;

import java.util.List;

/**
 * 群GroupAdapter
 *
 */
public class SearchGroupAdapter extends BaseAdapter {
    private List<SIXmppGroupInfo> groups;
    private Context context;
    public SearchGroupAdapter(Context ctx, List<SIXmppGroupInfo> groups) {
        this.groups = groups;
        this.context = ctx;
    }
    @Override
    public int getCount() {
        // Only getCount checks for null. With a null list the count is zero, so the AdapterView
        // asks the other methods for no rows.
        return groups==null?0:groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SIXmppGroupInfo member = groups.get(position);
        MsgViewHolder viewHolder;
        if (convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_group_item, null);
            viewHolder = new MsgViewHolder();
            // The field names do not match the views: timeView holds the group description and
            // contentView holds the member count.
            viewHolder.avatarView = (MsgRoundAngleImageView)convertView.findViewById(R.id.search_group_icon);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.search_group_item_groudDes);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.search_group_item_name);
            viewHolder.contentView = (TextView)convertView.findViewById(R.id.search_group_item_groudCount);
        }else {
            viewHolder = (MsgViewHolder)convertView.getTag();
        }

        viewHolder.avatarView.setDefaultImgResId(R.drawable.head_mygroup);
        viewHolder.avatarView.setMobile(member.groupid);
        viewHolder.contentView.setText(context.getString(R.string.mem_number, member.count));
        viewHolder.timeView.setText(member.introduct);
        // Falls back to the group id when the name is empty, so every row shows some title.
        viewHolder.titleView.setText(StringUtils2.isEmpty(member.name)?member.groupid:member.name);
        // Setting the tag on every bind stores the holder for newly inflated rows, and for
        // recycled rows it stores the same holder again.
        convertView.setTag(viewHolder);
        return convertView;
    }

}
