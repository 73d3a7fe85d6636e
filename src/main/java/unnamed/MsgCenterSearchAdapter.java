/*
 * Binds a mixed list of search results to selectable rows and turns taps into handler messages.
 * Each row shows a name, a head image and a check mark, and Member items also show a department
 * and a position. The check mark reflects SelectionManager, looked up by mobile number. A single
 * SearchItemClickListener reads the row's holder index to select, deselect or open a group chat.
 * setItems only swaps the reference, so the owner must notify the adapter afterward.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

/**
 * 搜索适配器
 */
public class MsgCenterSearchAdapter extends BaseAdapter {
    Context context;

    ArrayList items;

    Handler handler;

    /**
     * One listener serves every row. It finds the tapped item through the index in the view's
     * holder, so getView must refresh that index on every bind.
     */
    View.OnClickListener clickListener  = new SearchItemClickListener(this);

    /**
     * The items may mix Member, PhoneBookContact, PublicAccount and SIXmppGroupInfo entries. Clicks
     * are posted to the handler.
     */
    public MsgCenterSearchAdapter(Context context, ArrayList searchResultItems, Handler handler) {
        this.context = context;
        this.items = searchResultItems;
        this.handler = handler;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        if (null != items) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set, but getView indexes items directly and assumes a list
        // is present.
        if (null != items) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.g_search_lv_item, null);
            holder = new SearchViewHolder();
            holder.chooser = (ImageView) convertView.findViewById(R.id.addgroup_chooser);
            holder.headImage = (HeadImageView) convertView.findViewById(R.id.search_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_name);
            holder.positionView = (TextView) convertView.findViewById(R.id.search_position);
            holder.departmentView = (TextView) convertView.findViewById(R.id.search_dep);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        // Reset on every bind because recycled views move between positions, and the click
        // listener relies on this index.
        holder.index = position;
        // Made visible again each time because a recycled row may last have shown a group, which
        // hides the chooser.
        holder.chooser.setVisibility(View.VISIBLE);
        // 显示姓名、岗位
        String name = "";
        String mobile = "";
        // Cleared first so a recycled row keeps no text from an earlier Member; only the Member
        // branch fills these fields.
        holder.positionView.setText("");
        holder.departmentView.setText("");
        if (items.get(position) instanceof Member) {
            Member member = (Member) items.get(position);
            name = member.name;
            mobile = member.mobile;
            if(StringUtils2.isEmpty(member.department)){
                holder.departmentView.setText("");
            }else{
                holder.departmentView.setText(member.department);
            }
            holder.positionView.setVisibility(View.VISIBLE);
            if(StringUtils2.isEmpty(member.position)){
                holder.positionView.setText("");
            }else{
                holder.positionView.setText(member.position);
            }
            holder.headImage.setMobile(mobile);
        } else if (items.get(position) instanceof PhoneBookContact) {
            PhoneBookContact contact = (PhoneBookContact) items.get(position);
            name = contact.name;
            mobile = contact.mobile;
            holder.headImage.setMobile(mobile);
        } else if (items.get(position) instanceof PublicAccount) {
            PublicAccount account = (PublicAccount) items.get(position);
            name = account.name;
            mobile = "";
            holder.headImage.setMobile("");
        } else if (items.get(position) instanceof SIXmppGroupInfo) {
            SIXmppGroupInfo group = (SIXmppGroupInfo) items.get(position);
            name = group.name;
            mobile = "";
            // Only the first four members go to the head image, and a group without a member list
            // gets an empty one. With six members, indices 0 to 3 are kept.
            ArrayList temp = new ArrayList();
            if (group != null) {
                if (group.getAllMembers() != null) {
                    for (int i = 0; i < group
                            .getAllMembers().size();
                         i++) {
                        if (i < 4) {
                            temp.add(group
                                    .getAllMembers().get(i));
                        }
                    }
                }
            }
            holder.headImage.setGroupMembers(group.groupid, temp);
            // Groups are opened rather than selected, so the check mark is hidden. INVISIBLE keeps
            // its space in the row layout.
            holder.chooser.setVisibility(View.INVISIBLE);
        }
        // Looks up the mobile set by the branch above; types without one keep the initial empty
        // value.
        if (SelectionManager.getInstance().isSelected(mobile)) {
            holder.chooser.setImageResource(R.drawable.btn_check_on_normal);
        } else {
            holder.chooser.setImageResource(R.drawable.btn_check_off_normal);
        }
        holder.nameView.setText(name);
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * index is the position from the last bind and is read by SearchItemClickListener.
     */
    static class SearchViewHolder {
        int index;
        ImageView chooser;
        TextView nameView, positionView, departmentView;
        HeadImageView headImage;
    }
}
