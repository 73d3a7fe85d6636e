package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.activity.attention.RecommendAttentionActivity;

import java.util.ArrayList;

/**
 * Rows of the recommended people: name (or number) and why they are recommended; tapping opens
 * the person.
 */
public class RecommendAttentionAdapter extends BaseAdapter {
    final RecommendAttentionActivity activity;
    final ArrayList<RecommendAttentionItem> items;

    public RecommendAttentionAdapter(RecommendAttentionActivity activity, ArrayList<RecommendAttentionItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        // A recycled view must be a row this adapter built: a LinearLayout with two TextViews.
        LinearLayout row = (LinearLayout) convertView;
        // 12 dp converted to pixels for the current screen density.
        int pad = DensityUtil.dip2px(activity, 12);
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.addView(new TextView(activity));
            row.addView(new TextView(activity));
        }
        final RecommendAttentionItem item = items.get(position);
        ((TextView) row.getChildAt(0)).setText(StringUtils2.isEmpty(item.name) ? item.contactId : item.name);
        ((TextView) row.getChildAt(1)).setText(StringUtils2.nullToEmpty(item.source));
        // The listener is set on every bind, so a recycled row opens its current person, not the
        // one it was built for.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactLauncher.openContactByNumber(activity, item.contactId);
            }
        });
        return row;
    }
}
