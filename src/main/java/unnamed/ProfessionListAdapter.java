/*
 * Lists ProfessionData entries as one-line rows showing either directionName or professionName,
 * chosen by showAltName. setItems replaces the list and the flag together and notifies observers,
 * so both switch in the same redraw. The flag is public, and setting it directly takes effect on
 * the next getView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.ProfessionData;

import java.util.ArrayList;

public class ProfessionListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Package-private and may be null; getCount then reports zero rows.
     */
    ArrayList<ProfessionData> items;
    public boolean showAltName;

    public ProfessionListAdapter(Context context, ArrayList<ProfessionData> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<ProfessionData> items, boolean showAltName) {
        this.items = items;
        this.showAltName = showAltName;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
        ProfessionViewHolder holder;
        // Inflate and look up the name view only when there is no row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.profession_list_item, null);

            holder = new ProfessionViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (ProfessionViewHolder) convertView.getTag();
        }

        ProfessionData item = items.get(position);
        // A null directionName makes the row show empty text.
        if (showAltName) {
            holder.nameView.setText(item.directionName);
        } else {
            holder.nameView.setText(item.professionName);
        }

        return convertView;
    }

    static class ProfessionViewHolder {
        TextView nameView;
    }
}
