/*
 * Shows intercom members as a list of avatar cells, one per entry in the caller's members list.
 * The list is held by reference rather than copied, so the caller's changes appear once the view
 * is notified. Each cell's avatar is set from the member's mobile string.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

public class IntercomMemberAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Shared with the caller; a null list yields zero cells.
     */
    private ArrayList<String> members;

    public IntercomMemberAdapter(Context context, ArrayList<String> members) {
        inflater = LayoutInflater.from(context);
        this.members = members;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members == null || position >= members.size() ? null : members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntercomItemHolder holder;
        // Inflates a new cell only when there is no recycled view and caches the avatar view in
        // the tag, so recycled cells skip the lookup.
        if (convertView == null) {
            holder = new IntercomItemHolder();
            convertView = inflater.inflate(R.layout.app_im_intercom_item, null);
            holder.avatar = (HeadImageView) convertView.findViewById(R.id.intercom_item_ImageView_head);
            convertView.setTag(holder);
        } else {
            holder = (IntercomItemHolder) convertView.getTag();
        }

        // A position with a member gets that member's avatar; any other position gets a fixed
        // background image.
        if (position < members.size()) {
            holder.avatar.setMobile(members.get(position));
        } else {
            holder.avatar.setImageResource(R.drawable.bg_intercom_mem_item);
        }

        return convertView;
    }

    static class IntercomItemHolder {
        public HeadImageView avatar;
    }
}
