/*
 * Binds a mixed list of search results to rows showing name, head image and check mark; Member
 * rows also show department and position. Each row shares one SearchResultClickListener, which
 * posts 3009 or 3010 to handler. The key chosen here is the same one the listener and
 * ChooseMessageHandler use, so the check mark follows the shared selectedMembers map. That map has
 * to be set before rows are bound, since getView reads it without a null check.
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
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search result rows may hold Member, PhoneBookContact or PublicAccount objects; selection is looked
 * up by mobile, or by id for a public account.
 */
public class ContactChooseSearchAdapter extends BaseAdapter {
    private Context context;
    Handler handler;
    /**
     * A raw list; a row of any other type shows an empty name and gets an empty key.
     */
    ArrayList items;
    HashMap<String, Object> selectedMembers;
    /**
     * Created when the field is initialised; it reads items and selectedMembers when a click
     * happens, not when it is made.
     */
    View.OnClickListener clickListener = new SearchResultClickListener(this);

    public ContactChooseSearchAdapter(Context context, ArrayList items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    public void setSelectedMembers(HashMap<String, Object> selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

    public ArrayList getItems() {
        return this.items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Null-safe, unlike getView, which reads items directly.
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SearchResultViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.g_search_lv_item, null);
            holder = new SearchResultViewHolder();
            holder.checkBox = ((ImageView) view.findViewById(R.id.addgroup_chooser));
            holder.headImage = ((HeadImageView) view.findViewById(R.id.search_head));
            holder.nameView = ((TextView) view.findViewById(R.id.search_name));
            holder.positionView = ((TextView) view.findViewById(R.id.search_position));
            holder.depView = ((TextView) view.findViewById(R.id.search_dep));
            view.setTag(holder);
        }
        else {
            holder = (SearchResultViewHolder) view.getTag();
        }

        // Kept so the shared click listener can find the tapped item.
        holder.position = position;

        String name = "";
        String key = "";
        // Cleared first so that a recycled row once used for a Member shows no stale department or
        // position for other types.
        holder.depView.setText("");
        holder.positionView.setText("");
        if ((this.items.get(position) instanceof Member)) {
            Member member = (Member) this.items.get(position);
            name = member.name;
            key = member.mobile;

            if (StringUtils2.isEmpty(member.depName)) {
                holder.depView.setText("");
            }
            else {
                holder.depView.setText(member.depName);
            }

            // Only Member rows fill these views; rows of the other types show them empty.
            holder.positionView.setVisibility(View.VISIBLE);
            if (StringUtils2.isEmpty(member.position)) {
                holder.positionView.setText("");
            }
            else {
                holder.positionView.setText(member.position);
            }
        }
        else if ((this.items.get(position) instanceof PhoneBookContact)) {
            PhoneBookContact contact = (PhoneBookContact) this.items.get(position);
            name = contact.name;
            key = contact.mobile;
        }
        else if ((this.items.get(position) instanceof PublicAccount)) {
            PublicAccount account = (PublicAccount) this.items.get(position);
            name = account.name;
            key = account.id;
        }

        // The map is looked up with the same key the click listener sends, so the icon matches the
        // stored selection.
        if (this.selectedMembers.containsKey(key)) {
            holder.checkBox.setImageResource(R.drawable.btn_check_on_normal);
        }
        else {
            holder.checkBox.setImageResource(R.drawable.btn_check_off_normal);
        }

        holder.nameView.setText(name);
        // For a public account, setMobile receives the account id.
        holder.headImage.setMobile(key);
        view.setOnClickListener(this.clickListener);
        return view;
    }

    static class SearchResultViewHolder {
        int position;
        HeadImageView headImage;
        TextView nameView;
        TextView positionView;
        TextView depView;
        ImageView checkBox;
    }
}
