/*
 * Handles taps in the compose screen's image grid. The grid shows the shared
 * ImageSelectionHolder.selectedList, which may end with a plusTag placeholder. Tapping the
 * placeholder saves any typed text, opens the picker for the remaining slots and closes this
 * screen. Tapping an image opens the preview-or-delete screen with the list minus the placeholder.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrDeleteActivity;

public class SendGridItemClickListener implements AdapterView.OnItemClickListener {

    final FriendCircleNewSendImgTxtActivity activity;
    public SendGridItemClickListener(FriendCircleNewSendImgTxtActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // the last entry is the "add" placeholder when its path equals plusTag
        if (i == ImageSelectionHolder.selectedList.size() - 1 && activity.plusTag.equals(ImageSelectionHolder.selectedList.get(ImageSelectionHolder.selectedList.size() - 1).imagePath)) {
            // Leaves out the placeholder. For example, 4 entries with a placeholder mean 3 are
            // chosen, so maxSelectCount minus 3 are still allowed.
            int selectedCount = ImageSelectionHolder.selectedList.size() - 1;
            Intent intent = new Intent(activity, FriendCicleSelectImageActivity.class);
            intent.putExtra("need_select", FriendCicleSelectImageActivity.maxSelectCount - selectedCount);
            if (FriendCircleNewSendImgTxtActivity.getContentEdit(activity) != null && !StringUtils2.isEmpty(FriendCircleNewSendImgTxtActivity.getContentEdit(activity).getText().toString())) {
                // The text is saved in the shared holder because this activity finishes right
                // after starting the picker.
                ImageSelectionHolder.currentPath = FriendCircleNewSendImgTxtActivity.getContentEdit(activity).getText().toString();
            }
            activity.startActivity(intent);
            activity.finish();
        } else {
            // Requires more than one entry, so a list holding only the placeholder, or only a
            // single image, opens nothing.
            if (ImageSelectionHolder.selectedList.size() > 1 && ImageSelectionHolder.selectedList != null && i < ImageSelectionHolder.selectedList.size() && ImageSelectionHolder.selectedList.get(i) != null) {
                Intent intent = new Intent(activity.getApplicationContext(), Fc_PicPreviewOrDeleteActivity.class);
                intent.putExtra("position", i);

                if (ImageSelectionHolder.selectedList.size() > 1 && ImageSelectionHolder.selectedList.get(ImageSelectionHolder.selectedList.size() - 1) != null
                        && activity.plusTag.equals(ImageSelectionHolder.selectedList.get(ImageSelectionHolder.selectedList.size() - 1).imagePath)) {
                    // The placeholder is removed from the shared list itself, so the intent
                    // carries only real images and the list remains without it after this tap.
                    ImageSelectionHolder.selectedList.remove(ImageSelectionHolder.selectedList.size() - 1);
                }

                intent.putExtra("imagelist", ImageSelectionHolder.selectedList);
                intent.putExtra("channel", "preview");

                activity.startActivity(intent);
            }
        }
    }
}
