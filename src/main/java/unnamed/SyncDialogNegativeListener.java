/*
 * The negative button on the sync prompt closes the dialog, clears the syncing flag and stops the
 * service, so no sync runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.service.SynService;

class SyncDialogNegativeListener implements DialogInterface.OnClickListener {
    final SyncServiceHandler handler;

    SyncDialogNegativeListener(SyncServiceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SynService.syncing = false;
        handler.service.stopSelf();
    }	
}
