/*
 * Starts the image picker for a new post from the publish popup, logging an analytics event first
 * and dismissing the popup afterwards.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public class PublishImageClick implements View.OnClickListener {
    final FriendCircleActivity activity;

    public PublishImageClick(FriendCircleActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        Analytics.onEvent(activity.getApplicationContext(), EventIds.requestCode250040, null, null);
        // The static selection lists and path are shared with the picker, so they are cleared to
        // start a new post without images left over from an earlier pick.
        ImageSelectionHolder.selectedImages.clear();
        ImageSelectionHolder.selectedList.clear();
        ImageSelectionHolder.currentPath = "";
        Intent intent = new Intent(activity, FriendCicleSelectImageActivity.class);
        // The picker starts empty, so the full max can be picked.
        intent.putExtra("need_select", FriendCicleSelectImageActivity.maxImageCount);
        activity.startActivityForResult(intent, 17);
        FriendCircleActivity.getPublishPopup(activity).dismiss();
    }
}
