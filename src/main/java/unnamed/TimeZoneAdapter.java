package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

/**
 * The time zones to choose from: each row shows the zone's name (the key of the list) and its
 * short offset name (of the zone id the map gives for it).
 */
public class TimeZoneAdapter extends BaseAdapter {

    private final Context context;
    /**
     * A copy of the caller's list. Later changes to that list show only after updateData is called
     * again.
     */
    private final ArrayList<String> names = new ArrayList<String>();
    private final Map<String, String> zoneIds;

    public TimeZoneAdapter(Context context, ArrayList<String> names, Map<String, String> zoneIds) {
        this.context = context;
        this.zoneIds = zoneIds;
        updateData(names);
    }

    /** Shows the list given (a copy is kept). */
    public void updateData(ArrayList<String> list) {
        names.clear();
        // A null list empties the adapter.
        if (list != null) {
            names.addAll(list);
        }
        // Like any adapter change, this must run on the UI thread.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so both texts are set on every call and a reused row never keeps
        // another zone's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        String name = names.get(position);
        // A name with no id gets an empty second line. An unknown id resolves to GMT. false asks
        // for the standard-time name, not the daylight one.
        String id = zoneIds.get(name);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                id == null ? "" : TimeZone.getTimeZone(id).getDisplayName(false, TimeZone.SHORT));
        return convertView;
    }
}
