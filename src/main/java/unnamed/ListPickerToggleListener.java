/*
 * Anchor click handler that closes the picker if it is showing, otherwise runs prepare and shows
 * it.
 */
package unnamed;

import android.view.View;

class ListPickerToggleListener implements View.OnClickListener {
    final ListPickerDialog dialog;

    ListPickerToggleListener(ListPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        else {
            // prepare runs before show, and so before the show listener reads getCurrentValue.
            dialog.prepare();
            dialog.show();
        }
    }
}
