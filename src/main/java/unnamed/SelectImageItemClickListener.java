package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

import java.io.Serializable;

/**
 * Opens the camera for the camera tile, or a preview of the full list for any other image.
 */
public class SelectImageItemClickListener implements AdapterView.OnItemClickListener {

    final FriendCicleSelectImageActivity activity;
    public SelectImageItemClickListener(FriendCicleSelectImageActivity activity) {
        this.activity = activity;
    }


    /**
     * i indexes the whole image list, which includes the camera tile.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Throws if the image list is null; the null check further down comes too late to guard
        // this.
        ImageItem item = FriendCicleSelectImageActivity.getImageList().get(i);
        // Null entries in the list are ignored.
        if (item == null) {
            return;
        }
        if (item.isCamera) {
            // The camera is only opened while another picture could still be added; otherwise
            // message 0 shows the limit.
            if (ImageSelectionHolder.selectedImages.size() < FriendCicleSelectImageActivity.getMaxSelect(activity)) {
                // The camera's result comes back under request code 1.
                CameraFileUtils.openCamera(activity, 1);
            } else {
                activity.handler.obtainMessage(0).sendToTarget();
            }
        } else {
            if (FriendCicleSelectImageActivity.getImageList() != null) {
                Intent intent = new Intent(activity.getApplicationContext(), Fc_PicPreviewOrSelectActivity.class);
                intent.putExtra("position", i);
                // The list is passed whole, including the camera item if present, with the clicked
                // position.
                intent.putExtra("imagelist", (Serializable) FriendCicleSelectImageActivity.getImageList());
                // need_select carries the maximum number of pictures, not how many are left.
                intent.putExtra("need_select", FriendCicleSelectImageActivity.getMaxSelect(activity));
                // channel is added only when it is not empty.
                if (!StringUtils2.isEmpty(FriendCicleSelectImageActivity.getChannel(activity))) {
                    intent.putExtra("channel", FriendCicleSelectImageActivity.getChannel(activity));
                }
                // The result comes back to the activity under this request code.
                activity.startActivityForResult(intent, 1000001);
            }
        }
    }
}
