/*
 * Builds list rows for CheckItem entries. Each row inflates the given layout into a new
 * LinearLayout, shows the label and picks a selected or unselected icon from the checked flag.
 * When a listener is set, the row also gets a CheckItemClickListener. The listener and selection
 * mode are package fields that the click listener reads when a row is tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.List;

public class CheckListAdapter extends ArrayAdapter<CheckItem> {
    AdapterView.OnItemSelectedListener itemSelectedListener;
    private int layoutResId;
    int selectionMode;

    public CheckListAdapter(Context context, int textViewResourceId, List<CheckItem> objects, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        // Defaults the selection mode to 0, under which CheckItemClickListener ignores taps.
        this(context, textViewResourceId, objects, onItemSelectedListener, 0);
    }

    public CheckListAdapter(Context context, int textViewResourceId, List<CheckItem> objects,
                            AdapterView.OnItemSelectedListener itemSelectedListener, int selectionMode) {
        super(context, textViewResourceId, objects);
        this.layoutResId = textViewResourceId;
        this.itemSelectedListener = itemSelectedListener;
        this.selectionMode = selectionMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckItem entry;
        // convertView is never reused, so every call inflates a fresh row.
        LinearLayout view = new LinearLayout(getContext());
        ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(layoutResId, view, true);
        entry = getItem(position);
        TextView text = (TextView) view.findViewById(R.id.check_list_item_label);
        text.setText(entry.label);
        ImageView stateIcon = (ImageView) view.findViewById(R.id.check_list_item_status);
        if (entry.checked) {
            stateIcon.setImageResource(R.drawable.purpose_select_icon);
        } else {
            stateIcon.setImageResource(R.drawable.purpose_un_select_icon);
        }
        // Without a listener, rows get no click handler, so tapping them changes nothing.
        if (itemSelectedListener != null) {
            view.setOnClickListener(new CheckItemClickListener(this, position, entry));
        }
        return view;
    }
}
