/*
 * Array adapter for the picker list that marks the row equal to the dialog's selectedItem by
 * selecting its status icon.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralreno.oncon.R;

class ListPickerAdapter extends ArrayAdapter<String> {

    final ListPickerDialog dialog;

    ListPickerAdapter(ListPickerDialog dialog, Context context, int resource, int textViewResourceId, String[] array) {
        super(context, resource, textViewResourceId, array);
        this.dialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses or inflates the row and fills the label; the row layout must
        // contain the status icon view.
        View v = super.getView(position, convertView, parent);
        View statusIcon = v.findViewById(R.id.check_list_item_status);
        // getPosition gives -1 when selectedItem is null or absent, so no row is marked; every
        // other row is set unselected explicitly because reused rows keep their old state.
        if (position != getPosition(dialog.selectedItem)) {
            statusIcon.setSelected(false);
        }
        else {
            statusIcon.setSelected(true);
        }
        return v;
    }
}
