package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.activity.attention.MyAttentionActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The people the user follows, by first letter: a letter heads each letter's group, and
 * alphaIndexer gives the position where each letter starts (for the index bar).
 */
public class MyAttentionAdapter extends BaseAdapter {
    final MyAttentionActivity activity;
    final ArrayList<AttentionItem> items;
    public HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

    public MyAttentionAdapter(MyAttentionActivity activity, ArrayList<AttentionItem> items) {
        this.activity = activity;
        this.items = items;
        index();
    }

    /**
     * Only the first position of each letter is kept, so a letter that appears again later still
     * points to its first group. Items with a null letter are not indexed.
     */
    private void index() {
        alphaIndexer.clear();
        for (int i = 0; i < items.size(); i++) {
            String letter = items.get(i).charIndex;
            if (letter != null && !alphaIndexer.containsKey(letter)) {
                alphaIndexer.put(letter, i);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The index is rebuilt before the redraw, so the index bar matches the new items.
        index();
        super.notifyDataSetChanged();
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
        // convertView is always a row built below: child 0 is the letter and child 1 is the name.
        LinearLayout row = (LinearLayout) convertView;
        // This is 12 dp in pixels, and the letter uses a third of it vertically: at density 3.0,
        // 36 px becomes 12 px.
        int pad = DensityUtil.dip2px(activity, 12);
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView letter = new TextView(activity);
            letter.setPadding(pad, pad / 3, pad, pad / 3);
            letter.setBackgroundColor(Color.LTGRAY);
            row.addView(letter);
            TextView name = new TextView(activity);
            name.setPadding(pad, pad, pad, pad);
            row.addView(name);
        }
        AttentionItem item = items.get(position);
        TextView letter = (TextView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        // A header shows at the start of each run of equal letters. A null letter always shows the
        // header, with no text.
        boolean first = position == 0 || item.charIndex == null
                || !item.charIndex.equals(items.get(position - 1).charIndex);
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(item.charIndex);
        // When there is no name, the contact id is shown instead.
        name.setText(StringUtils2.isEmpty(item.name) ? item.contactId : item.name);
        return row;
    }
}
