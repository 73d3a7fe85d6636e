/*
 * Reacts to the end of an audio download for a mini player view. If the file was newly downloaded
 * and exists on disk, it posts an AudioPathLoadTask to read the file's duration.
 */
package unnamed;

import android.os.Handler;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

public class AudioDownloadCallback implements SIXmppMessage.OnDownloadFileFinishListener {
    final MiniIlbcPlayerView view;

    public AudioDownloadCallback(MiniIlbcPlayerView view) {
        this.view = view;
    }

    @Override
    public void onDownloadFinish(SIXmppMessage message, boolean newDownload) {
        if (newDownload) {

            if (FileUtil2.fileExists(message.audioPath)) {
                Handler handler = new Handler();
                handler.post(new AudioPathLoadTask(this, message));
            }
        }
        // Runs on every callback, whether or not a duration load was posted, so loading always
        // ends.
        view.hideLoading();
    }
}
