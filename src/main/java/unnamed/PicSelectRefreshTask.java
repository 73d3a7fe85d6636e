/*
 * Resets the select pager. It drops a leading camera entry and shifts the index back to match,
 * then installs a new page adapter over the list and jumps to the current index.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

public class PicSelectRefreshTask implements Runnable {
    final Fc_PicPreviewOrSelectActivity activity;
    public PicSelectRefreshTask(Fc_PicPreviewOrSelectActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (Fc_PicPreviewOrSelectActivity.getImageList(activity) != null && Fc_PicPreviewOrSelectActivity.getImageList(activity).size() > 0) {
            // The camera entry is removed from the list, so each shift matches one removal. A
            // rerun shifts again only if the new first item is also a camera.
            if (Fc_PicPreviewOrSelectActivity.getImageList(activity).get(0) != null && Fc_PicPreviewOrSelectActivity.getImageList(activity).get(0).isCamera) {
                Fc_PicPreviewOrSelectActivity.setCurrentIndex(activity, Fc_PicPreviewOrSelectActivity.getCurrentIndex(activity) - 1);
                Fc_PicPreviewOrSelectActivity.getImageList(activity).remove(0);
            }
            // 更新Viewpager的适配器
            Fc_PicPreviewOrSelectActivity.getViewPager(activity).setAdapter(activity.new PicPagerAdapter(Fc_PicPreviewOrSelectActivity.getImageList(activity)));
            Fc_PicPreviewOrSelectActivity.getViewPager(activity).setCurrentItem(Fc_PicPreviewOrSelectActivity.getCurrentIndex(activity));
        }
    }
}
