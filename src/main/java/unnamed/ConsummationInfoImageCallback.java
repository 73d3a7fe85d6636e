package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.ConsummationInfoActivity;

/**
 * Handles the result of the image select dialog.
 */
public class ConsummationInfoImageCallback implements ImageSelectDialog.ImageSelectListener {
    final ConsummationInfoActivity activity;

    public ConsummationInfoImageCallback(final ConsummationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int rc) {
        // 2 表示删除头像
        if (2 == rc) {
            // Recycling twice would throw, so only a live bitmap is recycled; the recycled
            // reference is not passed to uploadAvatar afterwards.
            if (ConsummationInfoActivity.getHeadBitmap(activity) != null && !ConsummationInfoActivity.getHeadBitmap(activity).isRecycled()) {
                ConsummationInfoActivity.getHeadBitmap(activity).recycle();
            }
            ConsummationInfoActivity.getHeadPicView(activity).setImageResource(R.drawable.qmen);
            ((ContactManager) (ConsummationInfoActivity.getDataHelper(activity))).uploadAvatar(null);
        }
    }
}
