/*
 * Backs a grid of group members in which each cell shows an avatar, a display name, a role marker
 * for entries in the selected list, and a close icon in edit mode. The adapter copies the caller's
 * lists, so later changes to them appear only after refresh. When editable, placeholder entries
 * are appended after the members: only "add" for a single member, or "add" and "remove" otherwise.
 * getView recognizes these placeholders by string and draws icons for them instead of a contact.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

public class GroupSettingAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Private copies, filled by clear-then-addAll in the constructor and in refresh. selectedList
     * decides which members show the role icon.
     */
    private ArrayList<String> selectedList = new ArrayList<>();
    private ArrayList<String> itemList = new ArrayList<>();

    private DisplayNameResolver contactNames;
    private Mode mode = Mode.NORMAL;
    /**
     * Placeholder values mixed into itemList and told apart from members only by string equality
     * in getView.
     */
    private final String addToken = "add";
    private final String removeToken = "remove";

    /**
     * Controls whether refresh appends the placeholders. It starts from isGroup in the constructor
     * and is changed later through setShowActionItems.
     */
    private boolean editable;

    /** Whether the add and remove cells are appended (from the next refresh on). */
    public void setShowActionItems(boolean show) {
        editable = show;
    }

    public enum Mode {
        NORMAL, EDIT
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return this.mode;
    }

    public GroupSettingAdapter(Context context, ArrayList<String> itemList,
                               ArrayList<String> selectedList) {
        // Defaults isGroup to true, so the add and remove cells are appended.
        this(context, itemList, selectedList, true);
    }

    public GroupSettingAdapter(Context context, ArrayList<String> itemList,
                               ArrayList<String> selectedList, boolean isGroup) {
        inflater = LayoutInflater.from(context);
        this.itemList.clear();
        this.itemList.addAll(itemList);

        this.selectedList.clear();
        this.selectedList.addAll(selectedList);

        editable = isGroup;

        // Trailing placeholder cells for the add and remove buttons
        if (editable) {
            // Example: ["A"] becomes ["A","add"], and ["A","B"] becomes ["A","B","add","remove"].
            // An empty list becomes ["add","remove"] because size 0 is not 1.
            if (this.itemList.size() == 1) {
                this.itemList.add(addToken);
            } else {
                this.itemList.add(addToken);
                this.itemList.add(removeToken);
            }
        }
        contactNames = new DisplayNameResolver(context);
    }

    @Override
    public int getCount() {
        // The count includes any placeholder cells appended after the members.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative or past-the-end positions return null instead of throwing.
        return itemList == null || itemList.size() <= position || position < 0 ? null
                : itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 优化绘制
        ItemHolder holder;
        // Inflates a cell only when no recycled view is given and caches its child views in an
        // ItemHolder tag. Recycled cells reuse that holder, so every branch below must reset each
        // view state it touches.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.app_im_groupsetting_item, null);
            holder.headImage = (HeadImageView) convertView
                    .findViewById(R.id.groupsetting_item_ImageView_head);
            holder.closeIcon = (ImageView) convertView
                    .findViewById(R.id.groupsetting_item_ImageView_close);
            holder.roleIcon = (ImageView) convertView.findViewById(R.id.role);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.groupsetting_item_TextView_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        String itemName = itemList.get(position);

        // Placeholder cells show a fixed icon, an empty name and a hidden role marker.
        if (itemName.equals(addToken)) {
            holder.headImage.setTag(null);
            holder.headImage.setImageResource(R.drawable.icon_add);
            holder.nameText.setText("");
            holder.roleIcon.setVisibility(View.INVISIBLE);
        } else if (itemName.equals(removeToken)) {
            holder.headImage.setTag(null);
            holder.headImage.setImageResource(R.drawable.icon_remove);
            holder.nameText.setText("");
            holder.roleIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.headImage.setMobile(itemName);
            holder.nameText.setText(contactNames.getDisplayName(itemName));
            // Members found in selectedList get a visible role icon; the check is a linear scan of
            // that list.
            if (selectedList.contains(itemName)) {
                holder.roleIcon.setVisibility(View.VISIBLE);
            } else {
                holder.roleIcon.setVisibility(View.INVISIBLE);
            }
        }
        switch (mode) {
            case NORMAL:
                holder.closeIcon.setVisibility(View.INVISIBLE);
                holder.headImage.setVisibility(View.VISIBLE);
                break;
            // In edit mode the close icon is visible by default. The add cell hides both the
            // avatar and the close icon, and the remove cell hides only its close icon. The
            // current account's own entry hides its close icon only when it is also in
            // selectedList; every other member keeps the close icon.
            case EDIT:
                holder.closeIcon.setVisibility(View.VISIBLE);
                if (itemName.equals(addToken)) {
                    holder.headImage.setVisibility(View.INVISIBLE);
                    holder.closeIcon.setVisibility(View.INVISIBLE);
                } else if (itemName.equals(removeToken)) {
                    holder.closeIcon.setVisibility(View.INVISIBLE);
                    holder.headImage.setVisibility(View.VISIBLE);
                } else {
                    if (selectedList.contains(itemName)) {
                        if (itemName.equals(AccountManager.getInstance().getUsername())) {
                            holder.closeIcon.setVisibility(View.INVISIBLE);
                            holder.headImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.headImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.headImage.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    static class ItemHolder {
        public HeadImageView headImage;
        public ImageView closeIcon;
        public ImageView roleIcon;
        public TextView nameText;
    }

    /**
     * Replaces both lists with copies of the arguments and re-appends the placeholders when
     * editable, then tells the grid to redraw. When refreshing leaves a single member, the mode
     * drops back to NORMAL.
     */
    public void refresh(ArrayList<String> itemlist, ArrayList<String> selectedlist) {
        this.itemList.clear();
        this.itemList.addAll(itemlist);

        this.selectedList.clear();
        this.selectedList.addAll(selectedlist);

        if (editable) {
            if (this.itemList.size() == 1) {
                this.itemList.add(addToken);
                mode = Mode.NORMAL;
            } else {
                this.itemList.add(addToken);
                this.itemList.add(removeToken);
            }
        }
        super.notifyDataSetChanged();
    }

}
