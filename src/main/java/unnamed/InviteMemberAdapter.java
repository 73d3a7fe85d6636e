/*
 * Lists contacts for an invite screen as string-array rows, where index 0 is the mobile and index
 * 3 is the key used for alphabet section headers. A row shows a header when the first letter of
 * its key differs, ignoring case, from the previous row's. Selection lives in a list shared with
 * the caller and with each row's CheckClickListener, so checkbox taps write straight into it. The
 * letter index is built in the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteMemberAdapter extends BaseAdapter {
    private String[] sectionLetters;
    private ArrayList<String[]> members;
    private LayoutInflater inflater;
    Context context;
    private DisplayNameResolver nameResolver;
    /**
     * Shared by reference with the caller and changed by CheckClickListener; getView scans it to
     * set each checkbox.
     */
    ArrayList<String> selected;
    /**
     * Maps each distinct key to the position of its first row; for example, keys ["A","A","B"]
     * give {A=0, B=2}. Matching is exact, so "a" and "A" get separate entries.
     */
    private HashMap<String, Integer> letterIndex;

    public static class InviteHolder {
        RelativeLayout indexLayout;
        public TextView hintView;
        public TextView nameView;
        public CheckBox checkBox;
        public HeadImageView avatar;
    }

    public HashMap<String, Integer> getLetterIndex() {
        return letterIndex;
    }

    /**
     * Records only the first occurrence of each key, so the index is meaningful only when rows are
     * already grouped by key.
     */
    private void buildIndex() {
        letterIndex = new HashMap<String, Integer>();
        // Sized to the row count and filled only at first positions, so keys ["A","A","B"] produce
        // ["A", null, "B"].
        sectionLetters = new String[members.size()];
        for (int i = 0; i < members.size(); i++) {
            String letter = members.get(i)[3];
            if (!letterIndex.containsKey(letter)) {
                letterIndex.put(letter, i);
                sectionLetters[i] = letter;
            }
        }
    }

    private String sortKey(String[] record) {
        return record[3];
    }

    public InviteMemberAdapter(Context context, ArrayList<String[]> list,
                               ArrayList<String> selected) {
        inflater = LayoutInflater.from(context);
        this.members = list;
        this.selected = selected;
        this.context = context;
        nameResolver = new DisplayNameResolver(context);
        buildIndex();
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteHolder holder;
        // Read first because the mobile feeds the name, the avatar, the selection check and the
        // click listener.
        String mobile = members.get(position)[0];
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_im_group_videoconf_mem_invite_item, null);
            holder = new InviteHolder();
            holder.indexLayout = (RelativeLayout) convertView.findViewById(R.id.indexLayout);
            holder.hintView = (TextView) convertView
                    .findViewById(R.id.text_first_char_hint);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            holder.avatar = (HeadImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (InviteHolder) convertView.getTag();
        }

        // At position 0 the previous character is a space, so the first row gets a header unless
        // its key also starts with a space. charAt(0) requires each key to be non-empty.
        char last = position - 1 < 0 ? ' ' : sortKey(members.get(position - 1)).charAt(0);
        String current = sortKey(members.get(position));
        char currentChar = current.charAt(0);
        if (Character.toUpperCase(currentChar) != Character.toUpperCase(last)) {
            holder.indexLayout.setVisibility(View.VISIBLE);
            // A key equal, ignoring case, to the group master string shows that string as the
            // header instead of a single letter.
            if (context.getString(R.string.group_info_master).equalsIgnoreCase(current)) {
                holder.hintView.setText(R.string.group_info_master);
            } else {
                holder.hintView.setText(String.valueOf(Character.toUpperCase(currentChar)));
            }
        } else {
            holder.indexLayout.setVisibility(View.GONE);
        }

        holder.nameView.setText(nameResolver.getDisplayName(mobile));

        String avatarMobile = StringUtils2.formatMobile(mobile);
        holder.avatar.setMobile(avatarMobile);

        boolean isSelected = false;
        for (String str : selected) {
            if (str.equals(mobile)) {
                isSelected = true;
                break;
            }
        }

        // The checked state is set explicitly in both directions because a recycled row still
        // carries the previous row's state.
        if (isSelected) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // A new listener is attached on every bind, so a recycled checkbox updates the mobile of
        // the row now shown rather than the row it was first built for.
        holder.checkBox.setOnClickListener(new CheckClickListener(this, mobile));

        return convertView;
    }
}
