/*
 * Runs on a confirmed delete on the preview screen. It drops the current page's image from the
 * shared selection list and the activity's image list, clears the pager and pulls the position
 * back if it ran off the end. It then closes the screen when no images are left, or reposts the
 * load task and message 2.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrDeleteActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.Serializable;

public class PicPreviewDeleteConfirmListener implements DialogInterface.OnClickListener {
    final Fc_PicPreviewOrDeleteActivity activity;
    public PicPreviewDeleteConfirmListener(Fc_PicPreviewOrDeleteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With no pages there is nothing to delete, so the screen just closes.
        if (Fc_PicPreviewOrDeleteActivity.getPageViews(activity).size() == 0) {
            activity.finish();
        } else {
            // 1.删除内存中该图片路径
            ImageItem mItem = ((Fc_LocalImageView) Fc_PicPreviewOrDeleteActivity.getPageViews(activity).get(Fc_PicPreviewOrDeleteActivity.getCurrentPosition(activity))).imageItem;
            if (mItem != null) {
                // 从选择图片信息列表中移除该图片信息
                for (int i = 0; i < ImageSelectionHolder.selectedList.size(); i++) {
                    // Matches by path, not identity, and removes only the first match; null
                    // entries are skipped.
                    if (ImageSelectionHolder.selectedList.get(i) != null && ImageSelectionHolder.selectedList.get(i).imagePath.equals(mItem.imagePath)) {
                        ImageSelectionHolder.selectedList.remove(i);
                        break;
                    }
                }
                // 从图片信息列表中移除该图片信息
                Fc_PicPreviewOrDeleteActivity.getImageList(activity).remove(mItem);
                // 移除Viewpager中所有的view
                Fc_PicPreviewOrDeleteActivity.getViewPager(activity).removeAllViews();
            }
            // 2.调整当前显示位置
            Fc_PicPreviewOrDeleteActivity.setCurrentPosition(activity,
                    (Fc_PicPreviewOrDeleteActivity.getCurrentPosition(activity) == Fc_PicPreviewOrDeleteActivity.getPageViews(activity).size())
                            ? (Fc_PicPreviewOrDeleteActivity.getCurrentPosition(activity) - 1)
                            : Fc_PicPreviewOrDeleteActivity.getCurrentPosition(activity));
            // Second guard on the position after the list shrinks. Example: the list had 3 items
            // at position 2. The page list still holds 3, so the ternary keeps 2. The image list
            // now holds 2, which equals the position, so the position drops to 1.
            if (Fc_PicPreviewOrDeleteActivity.getCurrentPosition(activity) == Fc_PicPreviewOrDeleteActivity.getImageList(activity).size()) {
                Fc_PicPreviewOrDeleteActivity.decrementCurrentPosition(activity);
            }
            // An empty list ends the screen. In the school case, the emptied list goes back as
            // dataList with RESULT_OK, using the activity class named by
            // MyApplication.resultActivityName.
            if (Fc_PicPreviewOrDeleteActivity.getImageList(activity) != null && Fc_PicPreviewOrDeleteActivity.getImageList(activity).size() <= 0) {
                if (Fc_PicPreviewOrDeleteActivity.isSchool(activity)) {
                    try {
                        // Class.forName throws when that name does not resolve; the catch shows a
                        // toast and the screen stays open.
                        Intent intent = new Intent(activity, Class.forName(MyApplication.resultActivityName));
                        intent.putExtra("dataList", (Serializable) Fc_PicPreviewOrDeleteActivity.getImageList(activity));
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } catch (Exception e) {
                        activity.toastToMessage("\u7c7b\u4e0d\u5b58\u5728!");
                    }
                } else {
                    activity.finish();
                }
            } else {
                // 3.更新相关控件
                activity.uiHandler.post(activity.loadTask);
                // This is queued after the posted load task on the same handler, so it runs once
                // that task has finished.
                activity.uiHandler.sendEmptyMessage(2);
            }
        }
    }
}
