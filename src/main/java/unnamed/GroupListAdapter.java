/*
 * Binds a list of groups to rows that show a name, a member head image and a type icon. setGroups
 * only replaces the list reference and does not notify the adapter. Each row is drawn from the
 * listed group. When MessageManager has no local record for a group, the adapter also asks the
 * hosting IMGroupListActivity to reload.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.ui.IMGroupListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

/**
 * 群列表适配器
 */
public class GroupListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<SIXmppGroupInfo> groups;
    /**
     * Computed once when the class loads, so BaseActivity.screenWidth must already be set by then.
     * Example: a width of 1080 with dp10 = 30, dp40 = 120 and dp18 = 54 pixels gives 1080 - 120 -
     * 120 - 54 = 786.
     */
    private static int maxNameWidth = BaseActivity.screenWidth
            - MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp10) * 4
            - MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp40)
            - MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp18);

    public GroupListAdapter(Context context, ArrayList<SIXmppGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setGroups(ArrayList<SIXmppGroupInfo> groups) {
        this.groups = groups;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index the list directly and assume it
        // is non-null.
        if (groups == null)
            return 0;
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the group.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A row is inflated only when none is recycled. The holder stored in the tag saves later
        // findViewById calls, and the fixed max width needs setting only here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_group_item, null);
            holder = new GroupViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.org_name);
            holder.name.setMaxWidth(maxNameWidth);
            holder.headImage = (HeadImageView) convertView.findViewById(R.id.header);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.circle_type_iv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        SIXmppGroupInfo group = groups.get(position);
        GroupChatInfo info = MessageManager.getInstance().getGroupInfo(group.groupid);
        // When the group is not yet known locally, a reload is requested and the row is still
        // bound from the listed group. If the cast or the reload throws, the exception is logged.
        if (info == null) {
            try {
                ((IMGroupListActivity) this.context).loadGroups();
            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        }
        holder.name.setText(group.name);
        holder.headImage.setGroupMembers(group.groupid, group.getAllMembers());
        // roomType_1 shows the organization circle and roomType_2 the business circle. Anything
        // else, including null, hides the icon. Hiding must be done explicitly because a recycled
        // row may still show the icon of its previous group.
        if (SIXmppGroupInfo.roomType_1.equals(group.roomtype)) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.drawable.organization_circle);
        } else if (SIXmppGroupInfo.roomType_2.equals(group.roomtype)) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.typeIcon.setImageResource(R.drawable.business_circle);
        }else{
            holder.typeIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class GroupViewHolder {
        TextView name;
        HeadImageView headImage;
        ImageView typeIcon;
    }
}
