package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

/**
 * Publish-menu handler that resets the shared image-selection state before opening the picker.
 */
public class PublishImageClick implements View.OnClickListener {
    final FriendCircleActivity activity;

    public PublishImageClick(FriendCircleActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        Analytics.onEvent(activity.getApplicationContext(), EventIds.requestCode250040, null, null);
        // Count is read before clearing, so the picker's quota is the max minus whatever was
        // selected before this click.
        int i = ImageSelectionHolder.selectedImages.size();
        // Shared static selection is cleared so the picker starts empty; later readers see no
        // prior choices.
        ImageSelectionHolder.selectedImages.clear();
        ImageSelectionHolder.selectedList.clear();
        ImageSelectionHolder.currentPath = "";
        Intent intent = new Intent(activity, FriendCicleSelectImageActivity.class);
        // Example: max 9 with 2 stale selections gives need_select 7; with none it gives the full
        // max.
        intent.putExtra("need_select", FriendCicleSelectImageActivity.maxImageCount - i);
        activity.startActivityForResult(intent, 17);
        FriendCircleActivity.getPublishPopup(activity).dismiss();
    }
}
