/*
 * Runnable that writes a message's audio duration, followed by "s", into the reply label of the
 * talk-pic view held by the given download listener.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

class AudioDurationRunnable implements Runnable {
    final SIXmppMessage message;
    final TalkPicAudioDownloadListener listener;

    AudioDurationRunnable(TalkPicAudioDownloadListener listener, SIXmppMessage message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        listener.talkPicView.replyText.setText(ChatMessageUtils.getAudioDuration(message.audioPath) + "s");
    }
}
