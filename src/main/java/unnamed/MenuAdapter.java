/*
 * Adapter for menu rows that shows each MenuButton's name. An indicator icon is visible only when
 * that button has at least one sub-button. Rows reuse recycled views through a holder stored as
 * the view's tag.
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

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    static class MenuViewHolder {
        ImageView icon;
        TextView label;
    }

    private LayoutInflater inflater;
    private ArrayList<MenuButton> items;

    public MenuAdapter(Context context, ArrayList<MenuButton> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItem in the member adapters, positions are not bounds-checked here, so callers
        // must pass 0 to getCount()-1.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder vh;
        // Only new rows are inflated and looked up. Recycled rows carry their holder in the tag.
        if (convertView == null) {
            vh = new MenuViewHolder();
            convertView = inflater.inflate(
                    R.layout.app_im_message_menu_item, null);
            vh.icon = (ImageView) convertView.findViewById(R.id.menu_more);
            vh.label = (TextView) convertView.findViewById(R.id.menu_name);
            convertView.setTag(vh);
        } else {
            vh = (MenuViewHolder) convertView.getTag();
        }

        MenuButton item = items.get(position);
        vh.label.setText(item.name);
        // Both branches set visibility because a recycled row keeps the previous item's state; a
        // row that once showed the sub-menu icon would otherwise keep it for a plain item.
        if (item.subButtons != null && item.subButtons.size() > 0) {
            vh.icon.setVisibility(View.VISIBLE);
        } else {
            vh.icon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
