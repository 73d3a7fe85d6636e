/*
 * Sends message 7 to the activity's handler when the avatar cache reports a loaded bitmap. Neither
 * the mobile nor the bitmap is attached to the message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;

import com.ralreno.oncon.activity.ContactDetailActivity;

public class ContactDetailAvatarCallback implements AvatarCache.BitmapCallback {

    final ContactDetailActivity activity;

    public ContactDetailAvatarCallback(final ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(String mobile, Bitmap bitmap) {
        Message msg = new Message();
        msg.what = 7;
        ContactDetailActivity.getHandler(activity).sendMessage(msg);
    }
}
