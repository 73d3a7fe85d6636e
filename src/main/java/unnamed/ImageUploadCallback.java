package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;

import java.util.ArrayList;

/**
 * Once the composer's pictures are uploaded, posts the feed with the uploaded files (their ids, comma-separated,
 * are the post's streams).
 */
public class ImageUploadCallback implements FriendCircleNewSendImgTxtActivity.ImageListCallback {
    final FriendCircleNewSendImgTxtActivity activity;

    public ImageUploadCallback(FriendCircleNewSendImgTxtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<String> imagesToUpload) {
        // The list is passed as is and also joined: ids "a" and "b" give "a,b", and an empty list
        // gives "".
        activity.submitPost(imagesToUpload, TextUtils.join(",", imagesToUpload));
    }
}
