/*
 * Handles a row click in SmsListDialog by closing its dialog and posting what 10087 to the owner's
 * handler, with arg1 set to the clicked position.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class SmsItemClickListener implements AdapterView.OnItemClickListener {
    final SmsListDialog owner;

    SmsItemClickListener(SmsListDialog listDialog) {
        this.owner = listDialog;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        owner.dialog.dismiss();
        owner.dialog.cancel();
        Message message = new Message();
        message.what = 10087;
        message.arg1 = position;
        // The owner's handler is null until setHandler is called, so that call has to come before
        // any row can be clicked.
        owner.handler.sendMessage(message);
    }
}
