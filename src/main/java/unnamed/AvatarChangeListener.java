package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseRegisterActivity3;

/**
 * Avatar change listener.
 */
public class AvatarChangeListener implements ImageSelector.ImageSelectListener {
    /**
     * The activity.
     */
    final BaseRegisterActivity3 activity;

    /**
     * Creates a listener for a specified activity.
     *
     * @param activity The activity.
     */
    public AvatarChangeListener(BaseRegisterActivity3 activity) {
        this.activity = activity;
    }

    /**
     * Resets the avatar when the selection result is 2.
     *
     * @param refresh The selection result.
     */
    @Override
    public void onImageSelected(int refresh) {
        if (2 == refresh) {
            // Recycles the old bitmap only when present and not yet recycled, then shows the
            // default image and uploads no picture, which resets the avatar to the default.
            if (activity.headBitmap != null && !activity.headBitmap.isRecycled()) {
                activity.headBitmap.recycle();
            }

            activity.headImage.setImageResource(R.drawable.qmen);

            ((ContactManager) activity.presenter).uploadAvatar(null);
        }
    }
}
