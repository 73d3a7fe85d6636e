/*
 * Submit button for the import screen. It checks that contacts are chosen and that the network is
 * connected, then shows a progress dialog and starts ImportContactSubmitTask on a new thread.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;

public class ImportContactSubmitListener implements View.OnClickListener {

    final EnterpriseImportContactActivity activity;

    public ImportContactSubmitListener(EnterpriseImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no contacts chosen, a toast is shown and nothing is sent.
        if (activity.allContacts.size() == 0) {
            activity.toastToMessage("您还没有选中联系人");
            return;
        }
        if (!NetworkStatusCheck.isNetworkConnected(activity)) {
            activity.toastToMessage(R.string.im_warning_network_check2);
            return;
        }
        // The progress dialog is shown before the thread starts, and the handler hides it on 3033.
        activity.showProgressDialog(R.string.toast_enter_import_emp, false);
        new Thread(new ImportContactSubmitTask(this)).start();
    }
}
