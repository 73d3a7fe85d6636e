/*
 * Turns a download result into an empty message on the local image view's handler: what 1 on
 * success and what 2 on failure. The view then reacts on that handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_LocalImageView;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;

public class ImageDownloadFinishListener implements Fastdfs.OnDownloadFinishLisener {
    final Fc_LocalImageView view;
    public ImageDownloadFinishListener(Fc_LocalImageView view) {
        this.view = view;
    }
    
    @Override
    public void onDownloadFinish(boolean flag) {
        if (flag) {
            Fc_LocalImageView.getHandler(view).sendEmptyMessage(1);
        } else {
            Fc_LocalImageView.getHandler(view).sendEmptyMessage(2);
        }
    }
}
