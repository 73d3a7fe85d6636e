package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The recent conference numbers under the number input, formatted. */
public class ConfRecordListAdapter extends BaseAdapter {

    private final Context context;
    private List<ConfInfo> records = new ArrayList<ConfInfo>();

    public ConfRecordListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ConfInfo> records) {
        // A null list becomes an empty one, so getCount never fails. The given list is kept as is,
        // so the caller's later changes show after the next notifyDataSetChanged.
        this.records = records == null ? new ArrayList<ConfInfo>() : records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView. Padding and text are set on every
        // call, so nothing stale from a recycled row survives.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = DisplayUtil.dpToPx(context, 10);
        view.setPadding(pad, pad, pad, pad);
        view.setText(ConfUtil.formatConfNo(records.get(position).confNo));
        return view;
    }
}
