/*
 * A cancelled sync prompt, e.g. dismissed with back, clears the syncing flag and stops the
 * service, the same outcome as the negative button.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.service.SynService;

class SyncDialogCancelListener implements DialogInterface.OnCancelListener {
    final SyncServiceHandler handler;

    SyncDialogCancelListener(SyncServiceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SynService.syncing = false;
        handler.service.stopSelf();
    }	
}
