/*
 * Handles a row click in MmsListDialog by closing the owner's dialog and posting what 10086, with
 * arg1 set to the clicked position.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class MmsItemClickListener implements AdapterView.OnItemClickListener {
    final  MmsListDialog owner;

    MmsItemClickListener(MmsListDialog listDialog) {
        this.owner = listDialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.dialog.dismiss();
        owner.dialog.cancel();
        Message message = new Message();
        message.what = 10086;
        message.arg1 = position;
        // setHandler must have run on the owner before any row is clicked.
        owner.handler.sendMessage(message);
    }
}
