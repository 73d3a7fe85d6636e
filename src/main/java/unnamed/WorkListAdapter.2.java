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
 * Adapter for work history rows that show company and time.
 */
public class WorkListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<JobItem> items;

    public WorkListAdapter(Context context, ArrayList<JobItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list and redraws; a null list shows no rows.
     */
    public void setItems(ArrayList<JobItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null is treated as empty so an unset list is safe to show.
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

        WorkViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.work_list_item, null);

            holder = new WorkViewHolder();
            holder.companyView = (TextView) convertView.findViewById(R.id.company);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(holder);
        } else {
            holder = (WorkViewHolder) convertView.getTag();
        }

        // Both fields are rewritten on each bind so recycled rows show current data.
        holder.companyView.setText(items.get(position).company);
        holder.timeView.setText(items.get(position).time);

        return convertView;
    }

    static class WorkViewHolder {

        TextView companyView;

        TextView timeView;
    }
}
