/*
 * Handles the retry button of that dialog by dismissing it and uploading the avatarBitmap kept on
 * ContactManager again.
 */
package unnamed;

import android.content.DialogInterface;

class PhotoUploadRetryListener implements DialogInterface.OnClickListener {
    final AccountMessageHandler handler;

    PhotoUploadRetryListener(AccountMessageHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.contactManager.uploadAvatar(handler.contactManager.avatarBitmap);
    }
}
