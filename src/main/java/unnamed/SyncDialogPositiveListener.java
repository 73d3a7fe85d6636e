/*
 * The positive button on the sync prompt closes the dialog and sends message 1 with msgobj[2], the
 * active date in {count, firstAuthKey, activeDate}. SyncServiceHandler turns that message into a
 * SyncTask thread.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.service.SynService;

class SyncDialogPositiveListener implements DialogInterface.OnClickListener {
    final SyncServiceHandler handler;
    final String[] msgobj;

    SyncDialogPositiveListener(SyncServiceHandler handler, String[] msgobj) {
        this.handler = handler;
        this.msgobj = msgobj;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SynService
        .getHandler(handler.service)
        .obtainMessage(1,
                msgobj[2]).sendToTarget();
    }	
}
