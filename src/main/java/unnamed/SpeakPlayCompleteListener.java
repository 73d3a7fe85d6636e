/*
 * When iLBC playback ends, calls stopPlay on the activity reached through the held PlayHandler's
 * activity field, so the activity's own stop logic runs.
 */
package unnamed;

import com.googlecode.androidilbc.IlbcPlayer;
import com.ralreno.oncon.activity.SpeakImageActivity;

/**
 * 语音播放完成监听器。
 * 持有 PlayHandler 引用，通过 speakActivity.activity 访问 Activity。
 */
public class SpeakPlayCompleteListener implements IlbcPlayer.OnPlayCompleteListener {

    final SpeakImageActivity.PlayHandler speakActivity;

    public SpeakPlayCompleteListener(SpeakImageActivity.PlayHandler speakActivity) {
        this.speakActivity = speakActivity;
    }

    @Override
    public void onComplete() {
        speakActivity.activity.stopPlay();
    }
}
