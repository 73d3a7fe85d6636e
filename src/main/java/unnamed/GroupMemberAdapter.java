/*
 * List adapter that shows one row per member id, with a head image and a display name looked up
 * through a DisplayNameResolver. Rows reuse recycled views through a view holder kept as the
 * view's plain tag. The member id is also stored under the tag_onconid key, so it can be read back
 * from the row view.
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

public class GroupMemberAdapter extends BaseAdapter {
    /**
     * Caches the two child views of a row, so recycled rows skip findViewById.
     */
    static class GroupMemberViewHolder {
        public HeadImageView headImage;
        public TextView nameView;
    }


    private LayoutInflater inflater;
    private ArrayList<String> members;
    private DisplayNameResolver resolver;

    public GroupMemberAdapter(Context context, ArrayList<String> members){
        inflater = LayoutInflater.from(context);
        this.members = members;
        resolver = new DisplayNameResolver(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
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
        GroupMemberViewHolder vh;
        // Inflation and lookups happen only for new rows. Recycled rows bring their holder back
        // through getTag().
        if(convertview == null){
            vh = new GroupMemberViewHolder();
            convertview = inflater.inflate(R.layout.app_im_groupsetting_item, null);
            vh.headImage = (HeadImageView) convertview.findViewById(R.id.groupsetting_item_ImageView_head);
            vh.nameView = (TextView) convertview.findViewById(R.id.groupsetting_item_TextView_name);
            convertview.setTag(vh);
        }else{
            vh = (GroupMemberViewHolder) convertview.getTag();
        }

        String onconId = members.get(position);
        vh.headImage.setMobile(onconId);
        vh.nameView.setText(resolver.getDisplayName(onconId));
        // The keyed tag is separate from the holder tag set when the row was created, so both are
        // kept.
        convertview.setTag(R.id.tag_onconid, onconId);

        return convertview;
    }

}
