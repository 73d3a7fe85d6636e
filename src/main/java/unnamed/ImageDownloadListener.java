/*
 * Download-finish callback that reports the outcome to a NetImageView's handler. It sends empty
 * message 1 when the download succeeded and empty message 2 when it failed.
 */
package unnamed;

import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.widget.NetImageView;

public class ImageDownloadListener implements Fastdfs.OnDownloadFinishLisener {
    final NetImageView imageView;

    public ImageDownloadListener(NetImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onDownloadFinish(boolean result) {
        if (result) {
            NetImageView.getHandler(imageView).sendEmptyMessage(1);
        } else {
            NetImageView.getHandler(imageView).sendEmptyMessage(2);
        }
    }

}
