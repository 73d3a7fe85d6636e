/*
 * Audio download callback for MessageTalkPicView. After a successful download whose file exists,
 * it posts AudioDurationRunnable to the UI thread to refresh the duration label.
 */
package unnamed;

import android.app.Activity;

import com.ralreno.oncon.api.SIXmppMessage;

class TalkPicAudioDownloadListener implements SIXmppMessage.OnDownloadFileFinishListener {
    final MessageTalkPicView talkPicView;

    TalkPicAudioDownloadListener(MessageTalkPicView talkPicView) {
        this.talkPicView = talkPicView;
    }

    @Override
    public void onDownloadFinish(final SIXmppMessage message, boolean result) {
        if (result && FileUtil2.fileExists(message.audioPath)) {
            // The view's context is cast to Activity; any failure, including a failed cast, is
            // logged rather than thrown.
            try {
                ((Activity) talkPicView.getContext()).runOnUiThread(new AudioDurationRunnable(this, message));
            } catch (Throwable t) {
                LogUtil.error(AppConstants.LOG_TAG, t.getMessage(), t);
            }
        }
    }
}
