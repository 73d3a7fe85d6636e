/*
 * Completion callback for the file send: on success it hands the pending path stored on the album
 * activity to the video-return helper, then hides the progress dialog and finishes the activity.
 */
package unnamed;

import com.ralreno.camera.AlbumAty;
import com.ralreno.core.util.js.GetVideo;
import com.ralreno.oncon.api.SIXmppMessage;

public class AlbumSendFinishListener implements SIXmppMessage.OnSendFileFinishListener {

    final AlbumAty activity;

    public AlbumSendFinishListener(AlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSendFileFinish(boolean ret) {
        // On failure the progress dialog is dismissed and the album stays open.
        if (!ret) {
            activity.hideProgressDialog();
        } else {
            String str = AlbumAty.getPendingPath(activity);
            GetVideo.getInstance(activity, null).returnVideo(str);
            activity.hideProgressDialog();
            activity.finish();
        }
    }
}
