/*
 * On any dismissal, including cancel and outside touch, clears the selected state of the dialog's
 * anchor view and its direct children.
 */
package unnamed;

import android.content.DialogInterface;

class ListPickerDismissListener implements DialogInterface.OnDismissListener {
    final ListPickerDialog dialog;

    ListPickerDismissListener(ListPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialog.setViewSelected(dialog.anchorView, false);
    }
}
