/*
 * Negative-button handler of the send confirmation built by MmsSendClickListener, which only
 * cancels the dialog, so nothing is sent.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Description: 彩信发送取消<br>
 */
class MmsSendCancelListener implements DialogInterface.OnClickListener{

    final MmsSendClickListener owner;

    MmsSendCancelListener(MmsSendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
    }

}
