package unnamed;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.music.SendMusicActivity;

/**
 * Plays the song on the music service: the address given, or else the one the platform gives for
 * the song id. The song becomes the one playing (ActivityCollector, MyApplication.playingSongId).
 */
public class PlaybackTask implements Runnable {
    final SendMusicActivity activity;
    final String url;

    public PlaybackTask(SendMusicActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        String songId = SendMusicActivity.getSongId(activity);
        String address = url;
        // With no url the platform is asked, and only status "0" with String data gives an
        // address.
        if (StringUtils2.isEmpty(address)) {
            ApiResult result = SendMusicActivity.getMusicController(activity).getSongPlay(songId);
            if (result != null && "0".equals(result.getStatus()) && result.getData() instanceof String) {
                address = (String) result.getData();
            }
        }
        // With no address or no music service the handler gets ERROR, and nothing is recorded or
        // played.
        if (StringUtils2.isEmpty(address) || ImLifecycleManager.getInstance().musicService == null) {
            SendMusicActivity.getHandler(activity).sendEmptyMessage(PlaybackHandler.ERROR);
            return;
        }
        // The song is recorded as playing before the service is asked to play it.
        MyApplication.playingSongId = songId;
        SongInfo song = SendMusicActivity.getSender(activity);
        ActivityCollector.getInstance().setMusicInfo(songId, SendMusicActivity.getSongName(activity),
                SendMusicActivity.getSinger(activity), song == null ? null : song.getLargeCover(), address);
        ImLifecycleManager.getInstance().musicService.play(address);
    }
}
