/*
 * Backs a list widget with JobItem rows; either setter replaces the whole list and refreshes the
 * widget at once, and getView reuses row views through a ViewHolder in the tag.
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
 * Adapter for work entries, each row showing company and time from an JobItem.
 */
public class WorkListAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports no rows.
     */
    private ArrayList<JobItem> educations;

    private Context context;

    public WorkListAdapter(Context context, ArrayList<JobItem> educations) {
        this.context = context;
        this.educations = educations;
    }

    public void setEducations(ArrayList<JobItem> educations) {
        this.educations = educations;
        // Notifying right after the swap makes the widget redraw against the new list.
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<JobItem> items) {
        this.educations = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return educations != null ? educations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return educations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up child views only for a new row view; recycled views reuse their
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.work_list_item, null);
            holder = new ViewHolder();
            holder.companyView = (TextView) convertView.findViewById(R.id.company);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both fields are rewritten on every bind, so a recycled row never shows the previous
        // entry.
        holder.companyView.setText(educations.get(position).company);
        holder.timeView.setText(educations.get(position).time);

        return convertView;
    }

    static class ViewHolder {
        TextView companyView;
        TextView timeView;
    }
}
