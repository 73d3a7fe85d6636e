/*
 * Click handler that cancels the picker dialog; the dialog attaches it to its outer edge view.
 */
package unnamed;

import android.view.View;

class ListPickerCancelListener implements View.OnClickListener {
    final ListPickerDialog dialog;

    ListPickerCancelListener(ListPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
