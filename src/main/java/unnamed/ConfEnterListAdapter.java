package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.ConfEnterData;

import java.util.List;

/**
 * The reserved conferences and live broadcasts of the conference entry screen: name, time and,
 * for a conference, a button that starts it. The list is the screen's own (it changes it and
 * notifies).
 */
public class ConfEnterListAdapter extends BaseAdapter {

    private final Activity activity;
    private final ActivityHelper helper;
    private final List<ConfEnterData> list;

    public ConfEnterListAdapter(Activity activity, ActivityHelper helper, List<ConfEnterData> list) {
        this.activity = activity;
        this.helper = helper;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the screen changes its list.
        return position;
    }

    private static class Holder {
        TextView name;
        TextView time;
        TextView start;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder h;
        // Rows are built in code once and then recycled; the holder in the tag spares finding the
        // views again.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DisplayUtil.dpToPx(activity, 12);
            row.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            h = new Holder();
            h.name = new TextView(activity);
            h.time = new TextView(activity);
            texts.addView(h.name);
            texts.addView(h.time);
            // Width 0 with weight 1: the texts take the space left over, which keeps the start
            // button at the end of the row.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            h.start = new TextView(activity);
            h.start.setText(R.string.app_conf_start);
            row.addView(h.start);
            row.setTag(h);
            convertView = row;
        } else {
            h = (Holder) convertView.getTag();
        }
        final ConfEnterData data = list.get(position);
        h.name.setText(TextUtils.isEmpty(data.getConfName()) ? data.getName() : data.getConfName());
        // With an end time the row reads "start - end"; without one it shows only the start time.
        h.time.setText(data.getStartTime() + (TextUtils.isEmpty(data.getEndTime()) ? "" : " - " + data.getEndTime()));
        // Reserve type "2" is a live broadcast, which gets no start button.
        boolean live = "2".equals(data.getReserveType());
        h.start.setVisibility(live ? View.GONE : View.VISIBLE);
        // Set on every bind, because a recycled row would otherwise start the conference it showed
        // before.
        h.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.startConf(data.getConfId(), data.getConfPass(), false, "1");
            }
        });
        return convertView;
    }
}
