/*
 * On each show, re-reads the current value and scrolls the list to its row.
 */
package unnamed;

import android.content.DialogInterface;

class ListPickerShowListener implements DialogInterface.OnShowListener {
    final ListPickerDialog dialog;

    ListPickerShowListener(ListPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.selectedItem = dialog.getCurrentValue();
        // Math.max turns a -1 not-found result into 0, so a missing value scrolls to the top.
        int selectedIndex = Math.max(0,
                dialog.indexOfItem(dialog.items, dialog.selectedItem));
        dialog.listView.setSelection(selectedIndex);
    }
}
