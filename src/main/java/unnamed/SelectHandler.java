/*
 * Message dispatcher for the image picker activity, where msg.what picks one UI action. 0 shows
 * the selection-limit toast. 1 updates the selected-count and preview labels. 3 leaves the picker.
 * 4 refreshes the grid. 5 returns a SourceDynamic. 6 builds the albums and grid after a scan. 7
 * shows an album name. Message 6 sets up the shared image list, bucket list and adapter that the
 * other cases read, and 4 does nothing while no adapter is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectHandler extends Handler {

    final FriendCicleSelectImageActivity activity;
    public SelectHandler(FriendCicleSelectImageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Stays 0 when the message carries no count, which selects the plain preview label.
        int selectSum = 0;
        switch (msg.what) {
            case 0: {
                String message = "";
                // An explicit limit string from the activity takes priority over the max select
                // count. It must parse as an int, or parseInt throws.
                if (!StringUtils2.isEmpty(FriendCicleSelectImageActivity.getLimitNum(activity))) {
                    message = String.format(activity.getResources().getString(R.string.fc_message_limit_num), Integer.parseInt(FriendCicleSelectImageActivity.getLimitNum(activity)));
                } else {
                    message = String.format(activity.getResources().getString(R.string.fc_message_limit_num), FriendCicleSelectImageActivity.getMaxSelect(activity));
                }
                activity.toastToMessage(message);
                break;
            }
            case 1: {
                String selectNum = (String) msg.obj;
                int imageNum = FriendCicleSelectImageActivity.getImageList() != null ? FriendCicleSelectImageActivity.getImageList().size() : 0;
                if (!StringUtils2.isEmpty(selectNum)) {
                    selectSum = Integer.parseInt(selectNum);
                }
                // For example, a count of "3" with a maximum of 9 fills the select-number format
                // with 3 and 9.
                String selectStr = String.format(
                        activity.getResources().getString(R.string.fc_message_select_imagenum),
                        selectSum, FriendCicleSelectImageActivity.getMaxSelect(activity));
                FriendCicleSelectImageActivity.getSelectCountView(activity).setText(selectStr);

                // Zero selected shows the plain preview text; any other count is formatted into
                // the preview-select string.
                final String previewStr = selectSum == 0 ?
                        activity.getResources().getString(R.string.fc_preview) :
                        String.format(activity.getResources().getString(R.string.fc_preview_select), selectSum);
                FriendCicleSelectImageActivity.getPreviewView(activity).setText(previewStr);
                break;
            }
            case 3: {
                // With no channel, the picker opens the compose screen; with a channel, it returns
                // RESULT_OK to its caller. The picker finishes in both cases.
                if (StringUtils2.isEmpty(FriendCicleSelectImageActivity.getChannel(activity))) {
                    Intent intent = new Intent(activity, FriendCircleNewSendImgTxtActivity.class);
                    activity.startActivity(intent);
                } else {
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
                break;
            }
            case 4: {
                if (FriendCicleSelectImageActivity.getAdapter(activity) != null) {
                    FriendCicleSelectImageActivity.getAdapter(activity).notifyDataSetChanged();
                }
                break;
            }
            // obj is a SourceDynamic; without one the activity finishes with no result set.
            case 5:
                Intent intent = new Intent();
                SourceDynamic mfeedNotice = (SourceDynamic) msg.obj;
                if (mfeedNotice != null) {
                    intent.putExtra("source_Dynamic", mfeedNotice);
                    activity.setResult(17, intent);
                }
                activity.finish();
                break;
            case 6: {
                FriendCicleSelectImageActivity.getImageScanner(activity);
                LocalImageScanner.albums.clear();
                FriendCicleSelectImageActivity.setBucketList(FriendCicleSelectImageActivity.getImageScanner(activity).getAlbums(true));
                // A null result from sortImages means there are no images and leads to the else
                // branch.
                FriendCicleSelectImageActivity.setImageList(FriendCicleSelectImageActivity.getImageScanner(activity).sortImages(
                        FriendCicleSelectImageActivity.getBucketList()));
                if (FriendCicleSelectImageActivity.getImageList() != null) {
                    // A null channel shows the camera tile; only "no_show_camera" hides the camera tile.
                    if (!"no_show_camera".equals(FriendCicleSelectImageActivity.getChannel(activity))) {
                        ImageItem camera = new ImageItem();
                        camera.isCamera = true;
                        // The camera tile is inserted at index 0 of the shared list, so grid
                        // position 0 is the camera.
                        FriendCicleSelectImageActivity.getImageList().add(0, camera);
                    }
                    // The all-images bucket gets its own copy, taken after the camera tile is
                    // added. It therefore includes that tile, and a later clear of the shared list
                    // does not empty it.
                    List<ImageItem> all = new ArrayList<>();
                    all.addAll(FriendCicleSelectImageActivity.getImageList());
                    ImageBucket imageBucket = new ImageBucket();
                    imageBucket.bucketName = activity.getResources().getString(R.string.fc_all_image);
                    imageBucket.imageList = all;
                    // Inserted at index 0, so the all-images bucket comes first in the album list.
                    FriendCicleSelectImageActivity.getBucketList().add(0, imageBucket);
                        FriendCicleSelectImageActivity.setAdapter(activity, new ImageGridAdapter(activity, FriendCicleSelectImageActivity.getImageList(),
                            FriendCicleSelectImageActivity.getMaxSelect(activity)));
                    FriendCicleSelectImageActivity.getGridView(activity).setAdapter(FriendCicleSelectImageActivity.getAdapter(activity));
                    // The callback is set after setAdapter. Any taps before this would find
                    // selectCallback null and send no reports.
                    FriendCicleSelectImageActivity.getAdapter(activity).setSelectCallback(new SelectCallback(this));
                    FriendCicleSelectImageActivity.getLoadingView(activity).setVisibility(View.GONE);
                    FriendCicleSelectImageActivity.getContentView(activity).setVisibility(View.VISIBLE);
                } else {
                    // Both branches swap the loading view for the content view. With no images, no
                    // adapter is set and a toast explains why.
                    FriendCicleSelectImageActivity.getLoadingView(activity).setVisibility(View.GONE);
                    FriendCicleSelectImageActivity.getContentView(activity).setVisibility(View.VISIBLE);
                    activity.toastToMessage(activity.getResources().getString(R.string.no_select_pic));
                }
                break;
            }
            case 7: {
                String name = (String) msg.obj;
                // A null or empty name leaves the current album label unchanged.
                if (!StringUtils2.isEmpty(name)) {
                    FriendCicleSelectImageActivity.getAlbumNameView(activity).setText(name);
                }
                break;
            }
            default:
                break;
        }
    }

}
