/*
 * Handles a tap on a picker row: selects its status icon, dismisses the dialog, then passes the
 * row's label text to onItemSelected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

class ListPickerItemClickListener implements AdapterView.OnItemClickListener {
    final ListPickerDialog dialog;

    ListPickerItemClickListener(ListPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ImageView imageView = (ImageView) view.findViewById(R.id.check_list_item_status);

        imageView.setSelected(true);
        dialog.dismiss();
        TextView tv = (TextView) view.findViewById(R.id.check_list_item_label);
        // The reported value is read from the row's label text, not looked up in items by
        // position.
        String value = tv.getText().toString();
        dialog.onItemSelected(value);
    }
}
