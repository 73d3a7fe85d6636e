package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.activity.attention.AttentionPhoneActivity;
import com.ralreno.rhtx.R;

import java.util.ArrayList;

/**
 * Rows of the follow list: the person's name and number, and a button that follows them or stops
 * following (ContactHelper).
 */
public class AttentionPhoneAdapter extends BaseAdapter {
    final AttentionPhoneActivity activity;
    public ArrayList<AttentionContact> list;

    public AttentionPhoneAdapter(AttentionPhoneActivity activity, ArrayList<AttentionContact> list) {
        this.activity = activity;
        // A null list becomes empty so getCount never fails. Otherwise the caller's list is used
        // as is.
        this.list = list == null ? new ArrayList<AttentionContact>() : list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view must be a row built below: the name at child 0, the button at child 1.
        LinearLayout row = (LinearLayout) convertView;
        // 12 dp padding; the button uses half of it vertically, e.g. 36 px and 18 px at 3x
        // density.
        int pad = DensityUtil.dip2px(activity, 12);
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(activity);
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView button = new TextView(activity);
            button.setPadding(pad, pad / 2, pad, pad / 2);
            // the row stays clickable (opens the person); only the button follows
            button.setFocusable(false);
            row.addView(button);
        }
        final AttentionContact contact = list.get(position);
        TextView name = (TextView) row.getChildAt(0);
        TextView button = (TextView) row.getChildAt(1);
        // Without a name only the number shows; otherwise it is name, two spaces, number.
        String shown = StringUtils2.isEmpty(contact.name) ? contact.contactId : contact.name + "  " + contact.contactId;
        name.setText(shown);
        // Only "1" counts as followed.
        boolean followed = "1".equals(contact.attentionStatus);
        button.setText(followed ? R.string.attention_cancel : R.string.add_attention);
        button.setTextColor(followed ? Color.GRAY : Color.BLUE);
        // The listener is set on every bind so a recycled row acts on its current contact.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.helper.toggleAttention(contact);
            }
        });
        return row;
    }
}
