/*
 * Click listener that closes the import-contact screen and then empties the shared selection held
 * by SelectionManager.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;

public class ImportContactCloseListener implements View.OnClickListener {

    final EnterpriseImportContactActivity activity;

    public ImportContactCloseListener(EnterpriseImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // The selection lives in a singleton, so it outlives this activity unless it is cleared
        // here.
        SelectionManager.getInstance().clearSelection();
    }
}
