/*
 * Binds EducationItem entries into two-line rows using the work_list_item layout, with the school
 * in the view whose id is company and the time in the time view. setItems swaps the list and
 * notifies observers; reused rows keep their holder in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;

/**
 * Adapter for education rows that show the school and the time (the same two-line row as the work
 * entries).
 */
public class EducationListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<EducationItem> items;

    public EducationListAdapter(Context context, ArrayList<EducationItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<EducationItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view does not call getView or getItem on it.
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
        ViewHolder holder;
        // Only a fresh row is inflated and searched by id; a reused row returns its cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.work_list_item, null);
            holder = new ViewHolder();
            holder.schoolView = (TextView) convertView.findViewById(R.id.company);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on each bind, so a reused row never shows the previous school or
        // time.
        holder.schoolView.setText(items.get(position).school);
        holder.timeView.setText(items.get(position).time);
        return convertView;
    }

    static class ViewHolder {
        TextView schoolView;
        TextView timeView;
    }
}
