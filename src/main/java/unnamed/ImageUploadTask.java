package unnamed;

import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;

/**
 * Starts an upload for each selected real image, then reports the activity's collected paths.
 */
public class ImageUploadTask implements Runnable {
    final FriendCircleNewSendImgTxtActivity.UploadCallback callback;
    final FriendCircleNewSendImgTxtActivity activity;
    public ImageUploadTask(FriendCircleNewSendImgTxtActivity activity, FriendCircleNewSendImgTxtActivity.UploadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (ImageSelectCache.selectedList.size() > 0) {
            for (int i = 0; i < ImageSelectCache.selectedList.size(); i++) {
                // Skips null entries, missing paths and the add tile.
                if (ImageSelectCache.selectedList.get(i) == null || ImageSelectCache.selectedList.get(i).imagePath == null || activity.plusTag.equals(ImageSelectCache.selectedList.get(i).imagePath)) {
                    continue;
                }
                boolean hasOriginal = ImageSelectCache.selectedList.get(i).originalSelected;
                UploadHelper helper = new UploadHelper();
                // Each upload adds its path to selectedPaths only on success.
                helper.upload(ImageSelectCache.selectedList.get(i).imagePath, hasOriginal, new UploadResultCallback( this), "");
            }
            // Called right after the uploads start, so it gets only paths already added when it
            // runs.
            callback.onResult(activity.selectedPaths);
        }
    }
}
