/*
 * Runnable bound to a player view's UiHandler. It re-reads the duration of the view's current
 * message audio, stores it on the view, and sends it with code 4 through the view's UI handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

public class DelayedResetTask implements Runnable {
    final MiniIlbcPlayerView.UiHandler holder;

    public DelayedResetTask(MiniIlbcPlayerView.UiHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        MiniIlbcPlayerView.setDuration(holder.playerView, ChatMessageUtils
                .getAudioDuration(holder.playerView.message.audioPath));
        // 更新播放时长
        Message uiMsg = new Message();
        uiMsg.what = 4;
        uiMsg.obj = MiniIlbcPlayerView.getDuration(holder.playerView);

        MiniIlbcPlayerView.getUiHandler(holder.playerView).sendMessage(uiMsg);
        // 显示播放时长
    }
}
