/*
 * Adapter for group members that shows a head image, a display name and an urge tag on each row.
 * The tag reads arrived, urged, or not yet urged. Rows reuse views through a holder stored as the
 * plain tag, and each row carries the member id under tag_onconid.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

public class UrgeMemberAdapter extends BaseAdapter {
    static class UrgeMemberViewHolder {
        public HeadImageView headImage;
        public TextView nameView;
        TextView urgeView;
    }

    private LayoutInflater inflater;
    /**
     * Ids the urge has reached. These are checked before urgedList, so arrived wins when an id is
     * in both lists.
     */
    private ArrayList<String> arrivedList;
    /**
     * Ids already urged. Both id lists must be non-null, because getView calls contains on them
     * for every row.
     */
    private ArrayList<String> urgedList;
    private ArrayList<String> members;
    private DisplayNameResolver resolver;

    public UrgeMemberAdapter(Context context, ArrayList<String> members, ArrayList<String> urgedList,
                             ArrayList<String> arrivedList){
        inflater = LayoutInflater.from(context);
        this.members = members;
        this.urgedList = urgedList;
        this.arrivedList = arrivedList;
        resolver = new DisplayNameResolver(context);
    }

    @Override
    public int getCount() {
        return members == null? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or a position outside 0 to size-1 gives null instead of throwing.
        return (members == null || members.size() <= position || position < 0) ? null : members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        UrgeMemberViewHolder vh;
        if(convertview == null){
            vh = new UrgeMemberViewHolder();
            // This uses the same row layout as GroupMemberAdapter, plus the view with the urge id
            // for the status tag.
            convertview = inflater.inflate(R.layout.app_im_groupsetting_item, null);
            vh.headImage = (HeadImageView) convertview.findViewById(R.id.groupsetting_item_ImageView_head);
            vh.nameView = (TextView) convertview.findViewById(R.id.groupsetting_item_TextView_name);
            vh.urgeView = (TextView) convertview.findViewById(R.id.urge);
            convertview.setTag(vh);
        }else{
            vh = (UrgeMemberViewHolder) convertview.getTag();
        }

        String onconId = members.get(position);
        vh.headImage.setMobile(onconId);
        String displayname = resolver.getDisplayName(onconId);
        vh.nameView.setText(displayname);
        convertview.setTag(R.id.tag_onconid, onconId);

        // The branch order decides the label: an id in arrivedList shows arrived, an id only in
        // urgedList shows urged, and an id in neither shows the urge2 prompt.
        if (arrivedList.contains(onconId)) {
            // Each branch sets the text, background and visibility, so a recycled row never keeps
            // the previous member's tag state.
            vh.urgeView.setVisibility(View.VISIBLE);
            vh.urgeView.setText(R.string.urge_arrived);
            vh.urgeView.setBackgroundResource(R.drawable.bg_urge_arrived);
        } else if (urgedList.contains(onconId)) {
            vh.urgeView.setVisibility(View.VISIBLE);
            vh.urgeView.setText(R.string.urged);
            vh.urgeView.setBackgroundResource(R.drawable.bg_urged);
        } else {
            vh.urgeView.setVisibility(View.VISIBLE);
            vh.urgeView.setText(R.string.urge2);
            vh.urgeView.setBackgroundResource(R.drawable.bg_unurge);
        }

        return convertview;
    }

}
