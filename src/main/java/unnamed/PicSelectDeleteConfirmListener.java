/*
 * Runs on a confirmed delete on the preview-or-select screen. It removes the image at the current
 * index from the shared selection list and the activity's image list, clears the pager and pulls
 * the index back when it falls off the end. It then closes the screen if the list is empty, or
 * posts the refresh task.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

public class PicSelectDeleteConfirmListener implements DialogInterface.OnClickListener {
    final Fc_PicPreviewOrSelectActivity activity;
    public PicSelectDeleteConfirmListener(Fc_PicPreviewOrSelectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (Fc_PicPreviewOrSelectActivity.getImageList(activity).size() == 0) {
            activity.finish();
        } else {
            // 1.删除内存中该图片路径
            ImageItem mItem = Fc_PicPreviewOrSelectActivity.getImageList(activity).get(Fc_PicPreviewOrSelectActivity.getCurrentIndex(activity));
            if (mItem != null) {
                // 从选择图片信息列表中移除该图片信息
                for (int i = 0; i < ImageSelectionHolder.selectedList.size(); i++) {
                    // Matched by image path; only the first matching entry leaves the selection
                    // list.
                    if (ImageSelectionHolder.selectedList.get(i) != null && ImageSelectionHolder.selectedList.get(i).imagePath.equals(mItem.imagePath)) {
                        ImageSelectionHolder.selectedList.remove(i);
                        break;
                    }
                }
                // 从图片信息列表中移除该图片信息
                Fc_PicPreviewOrSelectActivity.getImageList(activity).remove(mItem);
                // 移除Viewpager中所有的view
                Fc_PicPreviewOrSelectActivity.getViewPager(activity).removeAllViews();
            }
            // 2.调整当前显示位置
            Fc_PicPreviewOrSelectActivity
                    .setCurrentIndex(
                            activity,
                            (Fc_PicPreviewOrSelectActivity.getCurrentIndex(activity) == Fc_PicPreviewOrSelectActivity.getImageList(activity).size())
                                    ? (Fc_PicPreviewOrSelectActivity.getCurrentIndex(activity) - 1) : Fc_PicPreviewOrSelectActivity.getCurrentIndex(activity));
            // Example: 3 items at index 2. The ternary turns 2 into 1 because 2 equals the new
            // size, so this second check fails and adjustIndex is not called.
            if (Fc_PicPreviewOrSelectActivity.getCurrentIndex(activity) == Fc_PicPreviewOrSelectActivity.getImageList(activity).size()) {
                Fc_PicPreviewOrSelectActivity.adjustIndex(activity);
            }
            if (Fc_PicPreviewOrSelectActivity.getImageList(activity) != null && Fc_PicPreviewOrSelectActivity.getImageList(activity).size() <= 0) {
                activity.finish();
            } else {
                // 3.更新相关控件
                activity.handler.post(activity.refreshTask);
            }
        }
    }
}
