/*
 * Dialog button listener that only cancels the dialog it is attached to.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class EditTreeCancelListener implements DialogInterface.OnClickListener {

    final EnterpriseEditTreeActivity activity;

    public EditTreeCancelListener(EnterpriseEditTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // cancel() also fires the dialog's cancel listener, if one is set, which dismiss() would
        // not do.
        arg0.cancel();
    }
}
