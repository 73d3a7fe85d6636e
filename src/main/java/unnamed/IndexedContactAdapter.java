/*
 * Lists phone-book contacts with letter headers and check icons, for picking several contacts.
 * buildIndex maps the first character of each contact's sortKey to the index of its first contact.
 * getView shows a header when a row's uppercased first character differs from the row before, so
 * the list must be sorted by sortKey. Each check icon follows SelectionManager by mobile number.
 * Taps go to one shared ContactCheckClickListener, which reports through the handler passed in.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.HashMap;
import java.util.List;

public class IndexedContactAdapter extends BaseAdapter {
    public interface IndexMarker {
    }

    /**
     * Keyed by the first character of sortKey with no case change, unlike the uppercased headers
     * in getView.
     */
    private HashMap<String, Integer> indexMap;
    /**
     * Only the first index of each group holds its character; all other slots stay null.
     */
    private String[] indexLetters;
    /**
     * Supplied by the caller; ContactCheckClickListener sends it messages 3003 and 3004.
     */
    Handler handler;
    private View.OnClickListener clickListener;

    public HashMap<String, Integer> getIndexMap() {
        return indexMap;
    }

    public List<PhoneBookContact> getContactList() {
        return contactList;
    }

    public void setContactList(List<PhoneBookContact> contactList) {
        this.contactList = contactList;
    }

    List<PhoneBookContact> contactList;

    private LayoutInflater inflater;

    private void buildIndex() {
        indexMap = new HashMap<String, Integer>();
        indexLetters = new String[contactList.size()];

        for (int i = 0; i < contactList.size(); i++) {
            PhoneBookContact contact = (PhoneBookContact) contactList.get(i);
            String pinyin = contact.sortKey;
            String firstChar;
            // sortKey must not be null. A one-character key is used as it is, and an empty key
            // maps under the empty string.
            if (pinyin.length() > 1) {
                firstChar = pinyin.substring(0, 1);

            } else {
                firstChar = pinyin;
            }
            // Example: sortKeys "a1", "a2" and "b1" map "a" to 0 and "b" to 2.
            if (!indexMap.containsKey(firstChar)) {
                indexMap.put(firstChar, i);
                indexLetters[i] = firstChar;
            }
        }
    }

    private void initClickListener() {
        this.clickListener = new ContactCheckClickListener(this);
    }

    public IndexedContactAdapter(Context context, List<PhoneBookContact> list,
                                 Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.contactList = list;
        this.handler = handler;
        buildIndex();
        initClickListener();
    }

    public int getCount() {
        return contactList == null ? 0 : contactList.size();
    }

    public Object getItem(int position) {
        return contactList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ContactViewHolder {

        RelativeLayout indexLayout;

        public TextView firstCharHint;

        public TextView contentView;

        public ImageView checkIcon;

        public HeadImageView headImage;

        /**
         * Written on every bind, so the click listener sees the item the recycled view currently
         * shows.
         */
        public int position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        PhoneBookContact contact = (PhoneBookContact) contactList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.choose_list_item, null);
            holder = new ContactViewHolder();
            holder.indexLayout = (RelativeLayout) convertView
                    .findViewById(R.id.indexLayout);
            holder.firstCharHint = (TextView) convertView
                    .findViewById(R.id.text_first_char_hint);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.content);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.addgroup_chooser);
            holder.headImage = (HeadImageView) convertView
                    .findViewById(R.id.addgroup_icon);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        holder.position = position;
        int lastPosition = position - 1;
        // Row 0 compares against a space, so it gets a header whenever its sortKey starts with a
        // letter.
        char lastFirstChar = ' ';
        if (lastPosition >= 0) {
            PhoneBookContact lastContact = contactList
                    .get(lastPosition);
            // sortKey must not be empty here, because charAt(0) is read from it.
            lastFirstChar = lastContact.sortKey.charAt(0);
        }
        char firstChar = contact.sortKey.charAt(0);
        lastFirstChar = Character.toUpperCase(lastFirstChar);
        firstChar = Character.toUpperCase(firstChar);
        if (firstChar != lastFirstChar) {
            holder.indexLayout.setVisibility(View.VISIBLE);
            holder.firstCharHint.setText(String.valueOf(firstChar));
        } else {
            holder.indexLayout.setVisibility(View.GONE);
        }

        holder.contentView.setText(contact.name);
        holder.headImage.setMobile(contact.mobile);
        if (SelectionManager.getInstance().isSelected(contact.mobile)) {
            holder.checkIcon
                    .setImageResource(R.drawable.btn_check_on_normal);
        } else {
            holder.checkIcon
                    .setImageResource(R.drawable.btn_check_off_normal);
        }
        // The listener is attached to the whole row, and it reads the holder stored in the row's
        // tag.
        convertView.setOnClickListener(clickListener);
        return convertView;
    }
}
