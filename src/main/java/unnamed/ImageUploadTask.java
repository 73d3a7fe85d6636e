/*
 * Uploads each selected image through FileTransfer, skipping null entries, null paths and the
 * plusTag add placeholder, and forwards each item's originalSelected flag. UploadResultCallback
 * adds every successfully uploaded path to the activity's selectedPaths. That list is then handed
 * to the callback.
 */
package unnamed;

import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;

public class ImageUploadTask implements Runnable {
    final FriendCircleNewSendImgTxtActivity.ImageListCallback callback;
    final FriendCircleNewSendImgTxtActivity activity;
    public ImageUploadTask(FriendCircleNewSendImgTxtActivity activity, FriendCircleNewSendImgTxtActivity.ImageListCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With nothing selected, the callback is never called.
        if (ImageSelectionHolder.selectedList.size() > 0) {
            for (int i = 0; i < ImageSelectionHolder.selectedList.size(); i++) {
                if (ImageSelectionHolder.selectedList.get(i) == null || ImageSelectionHolder.selectedList.get(i).imagePath == null || activity.plusTag.equals(ImageSelectionHolder.selectedList.get(i).imagePath)) {
                    continue;
                }
                boolean hasOriginal = ImageSelectionHolder.selectedList.get(i).originalSelected;
                FileTransfer helper = new FileTransfer();
                helper.upload(ImageSelectionHolder.selectedList.get(i).imagePath, hasOriginal, new UploadResultCallback( this), "");
            }
            // Each upload runs on this thread and has ended here, so the callback gets every path
            // they added.
            callback.onResult(activity.selectedPaths);
        }
    }
}
