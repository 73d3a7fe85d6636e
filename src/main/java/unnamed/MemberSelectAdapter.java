package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Members to pick from, each a row {id, name, pinyin, index letter} in index order: a check box,
 * the avatar and the name, under a heading where the index letter changes. The ids checked are
 * kept in the list given by {@link #setSelectedNames(ArrayList)} and each change is told to the
 * listener. With a group, its owners are listed but can't be checked.
 */
public class MemberSelectAdapter extends BaseAdapter {

    /** Told the member id whose box changed, and whether it is checked now. */
    public interface CheckBoxCheckedListener {
        void checkedChanged(String id, boolean checked);
    }

    private final Context context;
    private final ArrayList<String[]> rows;
    private final GroupInfo group;
    private CheckBoxCheckedListener checkedListener;
    private ListView listView;
    private ArrayList<String> selected = new ArrayList<String>();

    public MemberSelectAdapter(Context context, ArrayList<String[]> rows) {
        this(context, rows, null);
    }

    public MemberSelectAdapter(Context context, ArrayList<String[]> rows, GroupInfo group) {
        this.context = context;
        this.rows = rows;
        this.group = group;
    }

    public void setCheckedListener(CheckBoxCheckedListener listener) {
        this.checkedListener = listener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setSelectedNames(ArrayList<String> selected) {
        this.selected = selected;
    }

    /** The index letters of the rows, in order, each once. */
    public List<String> getIndexes() {
        ArrayList<String> letters = new ArrayList<String>();
        for (String[] row : rows) {
            if (!letters.contains(row[3])) {
                letters.add(row[3]);
            }
        }
        return letters;
    }

    /** Scrolls the list to the first row of the index letter. */
    public void scrollToIndex(String letter) {
        if (listView == null) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i)[3].equals(letter)) {
                listView.setSelection(i + listView.getHeaderViewsCount());
                return;
            }
        }
    }

    private boolean isOwner(String id) {
        return group != null && group.owners != null && group.owners.contains(id);
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView letterView;
        CheckBox checkBox;
        HeadImageView headView;
        TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (10 * density);
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            holder = new ViewHolder();
            holder.letterView = new TextView(context);
            holder.letterView.setPadding(pad, pad / 2, pad, pad / 2);
            item.addView(holder.letterView);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            holder.checkBox = new CheckBox(context);
            row.addView(holder.checkBox);
            holder.headView = new HeadImageView(context);
            int size = (int) (40 * density);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(size, size);
            headParams.leftMargin = pad;
            row.addView(holder.headView, headParams);
            holder.nameView = new TextView(context);
            holder.nameView.setPadding(pad, 0, 0, 0);
            row.addView(holder.nameView);
            item.addView(row);
            item.setTag(holder);
            convertView = item;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String[] data = rows.get(position);
        boolean firstOfLetter = position == 0 || !rows.get(position - 1)[3].equals(data[3]);
        holder.letterView.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        holder.letterView.setText(data[3]);
        holder.headView.setMobile(data[0]);
        holder.nameView.setText(data[1]);
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selected.contains(data[0]));
        holder.checkBox.setEnabled(!isOwner(data[0]));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checkedListener != null) {
                checkedListener.checkedChanged(data[0], checked);
            }
        });
        return convertView;
    }
}
