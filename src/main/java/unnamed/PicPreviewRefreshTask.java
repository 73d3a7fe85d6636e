/*
 * Rebuilds the preview pager from the activity's image list. It creates one local image view per
 * item that has a path, and wires each view to forward limit and count events to the activity's UI
 * handler. It then sets a fresh adapter, the position counter and the current item, and loads that
 * item's image. Nothing happens when the list is null or empty.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrDeleteActivity;

import java.util.ArrayList;

public class PicPreviewRefreshTask implements Runnable {
    final Fc_PicPreviewOrDeleteActivity activity;
    /**
     * Limits the camera shift to once per task instance, so reposting the task after a delete does
     * not move the position again.
     */
    private boolean positionShifted;
    public PicPreviewRefreshTask(Fc_PicPreviewOrDeleteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (Fc_PicPreviewOrDeleteActivity.getImageList(activity) != null && Fc_PicPreviewOrDeleteActivity.getImageList(activity).size() > 0) {
            Fc_PicPreviewOrDeleteActivity.setTotalCount(activity, Fc_PicPreviewOrDeleteActivity.getImageList(activity).size());
            // A camera entry in front shifts positions by one, so the index moves back once; it is not
            // removed here.
            if (!positionShifted && Fc_PicPreviewOrDeleteActivity.getImageList(activity).get(0) != null && Fc_PicPreviewOrDeleteActivity.getImageList(activity).get(0).isCamera) {
                Fc_PicPreviewOrDeleteActivity.setCurrentPosition(activity, Fc_PicPreviewOrDeleteActivity.getCurrentPosition(activity) - 1);
                positionShifted = true;
            }
            // 初始化视图
            Fc_PicPreviewOrDeleteActivity.setPageViews(activity, new ArrayList<>());
            // Loops up to totalCount, set just above, so it follows the list size at this run.
            for (int i = 0; i < Fc_PicPreviewOrDeleteActivity.getTotalCount(activity); i++) {
                ImageItem mItem = Fc_PicPreviewOrDeleteActivity.getImageList(activity).get(i);
                // Items that are null or have an empty path get no page, so page indices can fall
                // behind list indices. Each view is still bound with its list index i.
                if (mItem != null && !StringUtils2.isEmpty(mItem.imagePath)) {
                    Fc_LocalImageView view = new Fc_LocalImageView(activity);
                    view.bind(
                            Fc_PicPreviewOrDeleteActivity.getImageList(activity),
                            i,
                            Fc_PicPreviewOrDeleteActivity.getNeedSelect(activity),
                            Fc_PicPreviewOrDeleteActivity.getChannel(activity));
                    view.setImageLimitListener(new ImageLimitCallback(this));
                    view.setTextcallback(new ImageTextCallback(this));
                    Fc_PicPreviewOrDeleteActivity.getPageViews(activity).add(view);
                } else {
                    System.out.println("\u672a\u52a0\u5165VIEW\uff1a" + i + "   " + mItem);
                }
            }
            Fc_PicPreviewOrDeleteActivity.getCountText(activity).setText((Fc_PicPreviewOrDeleteActivity.getCurrentPosition(activity) + 1) + "/" + Fc_PicPreviewOrDeleteActivity.getPageViews(activity).size());
            Fc_PicPreviewOrDeleteActivity.setAdapter(activity, new ViewPagerAdapter(Fc_PicPreviewOrDeleteActivity.getPageViews(activity)));
            Fc_PicPreviewOrDeleteActivity.getViewPager(activity).setAdapter(Fc_PicPreviewOrDeleteActivity.getAdapter(activity));
            // The current position must index an existing page, or the get on the next line
            // throws.
            Fc_PicPreviewOrDeleteActivity.getViewPager(activity).setCurrentItem(Fc_PicPreviewOrDeleteActivity.getCurrentPosition(activity));
    
            ((Fc_LocalImageView) Fc_PicPreviewOrDeleteActivity.getPageViews(activity).get(Fc_PicPreviewOrDeleteActivity.getCurrentPosition(activity))).loadImage();
        }
    }
}
