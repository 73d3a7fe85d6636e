/*
 * Bridges the player container's play callback to the activity. onPlay calls playVideo with the
 * URL captured at construction.
 */
package unnamed;

import com.renvoria.video.view.VideoPlayerContainer;
import com.ralreno.oncon.activity.VideoViewActivity;

/**
 * 视频播放回调。
 */
public class VideoPlayCallback implements VideoPlayerContainer.PlayCallback {

    final VideoViewActivity activity;
    final String url;

    public VideoPlayCallback(VideoViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onPlay() {
        activity.playVideo(url);
    }
}
