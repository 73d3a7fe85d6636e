/*
 * Fills popup menu rows from ListItem entries, setting only the title text; the icon and arrow
 * views are looked up and cached without being bound here. The context and list are public and
 * have no setter, so an owner that changes the list has to call notifyDataSetChanged itself.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

public class PopupMenuAdapter extends BaseAdapter {

    public Context context;
    /**
     * Must be non-null, because getCount reads its size directly.
     */
    public ArrayList<ListItem> items;

    public PopupMenuAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PopupViewHolder holder = null;

        // A fresh row inflates top_center_popwindow_item and caches its three views in the tag; a
        // reused row returns its holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.top_center_popwindow_item,
                    null);

            holder = new PopupViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.textView = (TextView) convertView.findViewById(R.id.textview1);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.imageView2);
            convertView.setTag(holder);
        } else {
            holder = (PopupViewHolder) convertView.getTag();
        }

        // Any exception while binding the title is logged with the app tag, and the row is
        // returned with whatever text it already had.
        try {
            holder.textView.setText(items.get(position).title);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }

        return convertView;
    }

    static class PopupViewHolder {

        ImageView iconView;

        TextView textView;

        ImageView arrowView;
    }
}
