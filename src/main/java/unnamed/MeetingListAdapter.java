package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The running phone conferences: subject (or id), start and the number of members. */
public class MeetingListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Conference> conferences;

    public MeetingListAdapter(Context context, List<Conference> conferences) {
        this.context = context;
        this.conferences = conferences;
    }

    @Override
    public int getCount() {
        return conferences.size();
    }

    @Override
    public Object getItem(int position) {
        return conferences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView title;
        TextView detail;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            title = (TextView) row.getChildAt(0);
            detail = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = DisplayUtil.dpToPx(context, 12);
            row.setPadding(pad, pad, pad, pad);
            title = new TextView(context);
            detail = new TextView(context);
            row.addView(title);
            row.addView(detail);
        }
        Conference c = conferences.get(position);
        title.setText(c.subject == null || c.subject.isEmpty() ? c.id : c.subject);
        detail.setText(c.startTime + "  (" + c.members.size() + ")");
        return row;
    }
}
