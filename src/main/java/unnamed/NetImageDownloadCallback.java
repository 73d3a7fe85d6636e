/*
 * Reports a network image download result to the view's image handler as an empty message: what 1
 * on success and what 2 on failure.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.image.Fc_NetImageView;

public class NetImageDownloadCallback implements FileTransfer.DownloadListener {
    final Fc_NetImageView view;
    public NetImageDownloadCallback(Fc_NetImageView view) { this.view = view; }
    
    @Override
    public void onComplete(boolean flag) {
        if (flag) {
            Fc_NetImageView.getImageHandler(view).sendEmptyMessage(1);
        } else {
            Fc_NetImageView.getImageHandler(view).sendEmptyMessage(2);
        }
    }
}
