package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralreno.oncon.api.SIXmppGroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The group chats to pick from (by name), one or several (multiSelect); the chosen groups' ids
 * are kept in selected, and the listener hears of each change.
 */
public class GroupSelectAdapter extends BaseAdapter {

    public interface SelectionListener {
        void onSelectionChanged(int position, boolean selected);
    }

    public boolean multiSelect;
    public ArrayList<String> selected = new ArrayList<String>();
    public SelectionListener selectionListener;

    private final Context context;
    private final List<SIXmppGroupInfo> groups;

    public GroupSelectAdapter(Context context, List<SIXmppGroupInfo> groups) {
        this.context = context;
        this.groups = groups;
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

    /**
     * Adds or removes the group's id; in single choice, choosing one drops the others. Choosing an
     * id already chosen changes nothing, yet the listener is still told.
     */
    private void setSelected(int position, boolean on) {
        String id = groups.get(position).groupid;
        if (on && !selected.contains(id)) {
            if (!multiSelect) {
                selected.clear();
            }
            selected.add(id);
        } else if (!on) {
            selected.remove(id);
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(position, on);
        }
    }

    /** Chooses every listed group (or, when all are chosen already, none). */
    public void confirmSelection() {
        // Single choice has no choose-all, so nothing changes.
        if (!multiSelect) {
            return;
        }
        boolean all = true;
        for (SIXmppGroupInfo g : groups) {
            if (!selected.contains(g.groupid)) {
                all = false;
                break;
            }
        }
        // All chosen turns every one off, otherwise every one on; an empty list counts as all
        // chosen and does nothing.
        for (int i = 0; i < groups.size(); i++) {
            setSelected(i, !all);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        int pad = DisplayUtil.dpToPx(context, 12);
        box.setPadding(pad, pad, pad, pad);
        box.setGravity(Gravity.CENTER_VERTICAL);
        SIXmppGroupInfo g = groups.get(position);
        // A recycled box still carries the previous row's listener; clearing it first keeps
        // setChecked below from changing that row's selection.
        box.setOnCheckedChangeListener(null);
        box.setText(g.name == null || g.name.isEmpty() ? g.groupid : g.name);
        box.setChecked(selected.contains(g.groupid));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSelected(position, isChecked);
                // In single choice the other rows must be redrawn so their boxes show unchecked.
                if (!multiSelect) {
                    notifyDataSetChanged();
                }
            }
        });
        return box;
    }
}
