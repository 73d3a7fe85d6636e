/*
 * Shows friends sorted by sortKey with a letter header above the first friend of each initial,
 * plus name, avatar and signature. buildIndex maps each initial to its first row, getIndexMap
 * exposes that map, and setFriends reruns it whenever the list is swapped. Signatures come from
 * the application's signatureStore; missing ones are fetched through AvatarLoader, whose
 * SignatureLoadCallback fills the row later.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.EllipsizeTextView;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.HashMap;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {

    private List<Friend> friends;
    private LayoutInflater inflater;
    private HashMap<String, Integer> indexMap;
    /**
     * Parallel to friends: holds the initial at each position that starts a group and null
     * everywhere else.
     */
    private String[] indexKeys;
    AvatarLoader avatarLoader;
    Context context;

    public HashMap<String, Integer> getIndexMap() {
        return indexMap ;
    }

    // maps each first letter to the position of its first friend
    private void buildIndex() {
        // Example: sort keys "adam", "Alice", "bob" give {A=0, B=2}, and indexKeys becomes ["A",
        // null, "B"] because the second friend repeats A.
        this.indexMap = new HashMap<>();
        indexKeys = new String[friends.size()];
        for(int i = 0; i < friends.size(); i++) {
            Friend friend = friends.get(i);
            String ha = friend.sortKey.toUpperCase().substring(0, 1);
            // Only the first occurrence is kept, so each position marks a group's start only when
            // the list is already grouped by initial.
            if(indexMap.containsKey(ha)) {
                continue;
            }
            indexMap.put(ha, i);
            indexKeys[i] = ha;
        }
    }
    private void initExtra() {
    }
    public FriendListAdapter(Context context, List<Friend> friends) {
        this.inflater = LayoutInflater.from(context);
        this.friends = friends;
        this.context = context;
        this.avatarLoader = new AvatarLoader(context);

        buildIndex();

        initExtra();
    }
    public void setFriends(List<Friend> friends) {
        this.friends = friends;
        // Rebuilding before notifying keeps the index in step with the rows the widget is about to
        // redraw.
        buildIndex();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return friends ==null? 0: friends.size();
    }
    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Friend friend = friends.get(position);
        ViewHolder holder = null;
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.friend_list_item, null);
            holder = new ViewHolder();

            holder.indexLayout = (RelativeLayout) convertView.findViewById(R.id.indexLayout);
            holder.signatureLayout = (RelativeLayout) convertView.findViewById(R.id.signatureLayout);

            holder.firstCharHint = (TextView)  convertView.findViewById(R.id.text_first_char_hint);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.iconView = (HeadImageView) convertView.findViewById(R.id.icon);
            holder.signatureView = (EllipsizeTextView) convertView.findViewById(R.id.signatureTV);
            holder.signatureView.setMaxLines(2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The header shows when this row's uppercased initial differs from the previous row's; row
        // 0 compares with a space, so it gets a header unless its sortKey starts with a space.
        char pre = position - 1 >= 0 ?  friends.get(position-1).sortKey.charAt(0) : ' ';
        char ha = friend.sortKey.charAt(0);
        pre = Character.toUpperCase(pre);
        ha = Character.toUpperCase(ha);
        if(ha != pre) {
            holder.indexLayout.setVisibility(View.VISIBLE);
            holder.firstCharHint.setText(String.valueOf(ha));
        } else {
            holder.indexLayout.setVisibility(View.GONE);
        }

        holder.nameView.setText(friend.name);

        // The normalized number serves as avatar key, signature cache key and the tag checked by
        // the load callback.
        String mobile = StringUtils2.normalizeMobile(friend.mobile);
        holder.iconView.setMobile(mobile);

        // "unknown" means no signature has been fetched yet and triggers a load; the callback
        // writes into this holder only while its tag still names this mobile.
        holder.signatureView.setTag(mobile);
        String signature = MyApplication.getInstance().signatureStore.getSignature(mobile);
        if ("unknown".equals(signature)){
            // INVISIBLE rather than GONE keeps the row height fixed while the signature loads.
            holder.signatureLayout.setVisibility(View.INVISIBLE);
            avatarLoader.load(mobile, new SignatureLoadCallback(this, holder));
        } else if ("".equals(signature)) {
            holder.signatureLayout.setVisibility(View.INVISIBLE);
        }else {
            holder.signatureView.setText(signature);
            holder.signatureLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder {
        RelativeLayout signatureLayout;
        RelativeLayout indexLayout;
        public TextView firstCharHint;
        public TextView nameView;
        public HeadImageView iconView;
        EllipsizeTextView signatureView;
    }
}
