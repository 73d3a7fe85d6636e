package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.widget.HeadImageView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * People as a grid or list: head and name. For the members of a phone conference a cell adds
 * members ("+", first or last) and each member shows its call state; other lists (people found in a
 * department) show each one's name and number.
 */
public class MemberAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> items;
    /** Conference members: the "+" cell comes first (else last). */
    private final boolean addCellFirst;

    public MemberAdapter(Context context, List<?> items) {
        this(context, items, true);
    }

    public MemberAdapter(Context context, List<?> items, boolean addCellFirst) {
        this.context = context;
        this.items = items;
        this.addCellFirst = addCellFirst;
    }

    private boolean conferenceMembers() {
        return items.isEmpty() || items.get(0) instanceof PhoneConfMember;
    }

    @Override
    public int getCount() {
        return conferenceMembers() ? items.size() + 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (conferenceMembers()) {
            if (addCellFirst) {
                return position == 0 ? null : items.get(position - 1);
            }
            return position == items.size() ? null : items.get(position);
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static String field(Object o, String name) {
        try {
            Field f = o.getClass().getField(name);
            Object v = f.get(o);
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        HeadImageView head;
        TextView name;
        if (convertView instanceof LinearLayout) {
            cell = (LinearLayout) convertView;
            head = (HeadImageView) cell.getChildAt(0);
            name = (TextView) cell.getChildAt(1);
        } else {
            cell = new LinearLayout(context);
            cell.setOrientation(conferenceMembers() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            cell.setGravity(Gravity.CENTER);
            int pad = DisplayUtil.dpToPx(context, 6);
            cell.setPadding(pad, pad, pad, pad);
            head = new HeadImageView(context);
            int size = DisplayUtil.dpToPx(context, 48);
            cell.addView(head, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
        }
        Object item = getItem(position);
        if (item == null) {
            head.setImageResource(android.R.drawable.ic_input_add);
            name.setText("");
        } else if (item instanceof PhoneConfMember) {
            PhoneConfMember m = (PhoneConfMember) item;
            head.setMobile(m.mobile);
            head.setAlpha(m.isHungUp() ? 0.4f : 1f);
            name.setText(m.name == null || m.name.isEmpty() ? m.mobile : m.name);
        } else {
            String mobile = field(item, "mobile");
            head.setMobile(mobile);
            String n = field(item, "name");
            name.setText(n.isEmpty() ? mobile : n + "  " + mobile);
        }
        return cell;
    }
}
