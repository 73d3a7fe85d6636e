package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.MngSelfInfoActivity;

/**
 * Resets the head picture when the image source code is 2.
 */
public class ProfileImageRecycleListener implements CameraHelper.ImageSelectListener {
    final MngSelfInfoActivity activity;
    public ProfileImageRecycleListener(MngSelfInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageReset(int fromWhere) {
        if (2 == fromWhere) {
            // The null and isRecycled checks keep recycle from running on a missing or already
            // freed bitmap.
            if (MngSelfInfoActivity.getHeadBitmap(activity) != null && !MngSelfInfoActivity.getHeadBitmap(activity).isRecycled()) {
                MngSelfInfoActivity.getHeadBitmap(activity).recycle();
            }
            // The default drawable is set so the view does not show the recycled bitmap, and no
            // picture is uploaded, which resets the avatar to the default.
            activity.headPic.setImageResource(R.drawable.qmen);
            ((ContactManager) activity.viewHelper).uploadAvatar(null);
        }

    }
}
