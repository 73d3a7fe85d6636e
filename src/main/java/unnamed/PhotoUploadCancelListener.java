/*
 * Handles the cancel button of the avatar-upload failure dialog opened by AccountMessageHandler.
 * It closes the dialog, recycles and clears the shared default bitmap in ImagePathResolver if it
 * is still live, and asks the current profile screen to reload its head picture.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.ConsummationInfoActivity;
import com.ralreno.oncon.activity.MngSelfInfoActivity;

class PhotoUploadCancelListener implements DialogInterface.OnClickListener {
    final AccountMessageHandler handler;

    PhotoUploadCancelListener(AccountMessageHandler handler) {
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The isRecycled check prevents a second recycle, and nulling the static field marks the
        // bitmap as gone for later readers.
        if (ImagePathResolver.defaultBitmap != null
                && !ImagePathResolver.defaultBitmap.isRecycled()) {
            ImagePathResolver.defaultBitmap.recycle();
            ImagePathResolver.defaultBitmap = null;
        }

        if (handler.contactManager.context2 instanceof MngSelfInfoActivity)
            ((MngSelfInfoActivity) handler.contactManager.context2).initHeadPic();
        if (handler.contactManager.context2 instanceof ConsummationInfoActivity)
            ((ConsummationInfoActivity) handler.contactManager.context2).loadProfile();
    }
}
