/*
 * Binds a list of ExperienceMenuItem entries to menu rows, each showing an icon resource, a title
 * and a name. Row views are inflated once and reused through a ViewHolder kept in the view's tag.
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

public class ExperienceMenuAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ExperienceMenuItem> items;

    public ExperienceMenuAdapter(Context context, ArrayList<ExperienceMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, since size is called on it directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflating only when no recycled view is offered limits findViewById calls to the first
        // bind of each row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.experience_menu_pop_window_list_item, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.EM_headIV);
            holder.titleView = (TextView) convertView.findViewById(R.id.EM_titleTV);
            holder.nameView = (TextView) convertView.findViewById(R.id.EM_nameTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind, so a recycled row never keeps values from the
        // item it showed before.
        holder.iconView.setImageResource(items.get(position).iconRes);
        holder.titleView.setText(items.get(position).title);
        holder.nameView.setText(items.get(position).name);
        return convertView;
    }

    static class ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView nameView;
    }
}
