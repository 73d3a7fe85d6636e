/*
 * Runnable posted after a new audio download. It reads the file's duration into the player view,
 * then sends it with message code 4 to the view's UI handler. DelayedResetTask sends the same
 * code.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

class AudioPathLoadTask implements Runnable {
    final AudioDownloadCallback adapterListener;
    final SIXmppMessage message;

    AudioPathLoadTask(AudioDownloadCallback listener, SIXmppMessage message) {
        adapterListener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        MiniIlbcPlayerView.setDuration(adapterListener.view, ChatMessageUtils
                .getAudioDuration(message.audioPath));
// 更新播放时长
        Message uiMsg = new Message();
        uiMsg.what = 4;
        uiMsg.obj = MiniIlbcPlayerView.getDuration(adapterListener.view);

        MiniIlbcPlayerView.getUiHandler(adapterListener.view).sendMessage(uiMsg);
// 显示播放时长
    }
}
