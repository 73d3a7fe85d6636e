/*
 * Starts the text-post screen from the publish popup: it logs an analytics event, launches
 * FriendCircleSendTxtActivity for a result with request code 17, then dismisses the popup.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

public class PublishTextClick implements View.OnClickListener {
    final FriendCircleActivity activity;

    public PublishTextClick(FriendCircleActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        Analytics.onEvent(activity.getApplicationContext(), EventIds.requestCode250043, null, null);
        Intent intent = new Intent(activity, FriendCircleSendTxtActivity.class);
        // Uses the same request code as the image picker.
        activity.startActivityForResult(intent, 17);
        FriendCircleActivity.getPublishPopup(activity).dismiss();
    }
}
