package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.oncon.api.SIXmppGroupInfo;

import java.util.ArrayList;

/** The conference groups to pick a conference id from: each row is the group's name. */
public class ConfIdAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<SIXmppGroupInfo> groups = new ArrayList<SIXmppGroupInfo>();

    public ConfIdAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<SIXmppGroupInfo> groups) {
        // Null becomes an empty list so getCount never fails; a list that is given is kept as it
        // is, not copied.
        this.groups = groups == null ? new ArrayList<SIXmppGroupInfo>() : groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView, as every row here is.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = DisplayUtil.dpToPx(context, 12);
        view.setPadding(pad, pad, pad, pad);
        SIXmppGroupInfo group = groups.get(position);
        // A group with no name shows its group id instead.
        view.setText(group.name == null || group.name.isEmpty() ? group.groupid : group.name);
        return view;
    }
}
