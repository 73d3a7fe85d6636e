package unnamed;

import com.ralreno.oncon.music.SendMusicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the song's details (kept as the song to send) and its large cover, cached as
 * "large_" + song id; the handler gets INFO_LOADED or INFO_FAILED.
 */
public class SongInfoTask implements Runnable {
    final SendMusicActivity activity;

    public SongInfoTask(SendMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiResult result = SendMusicActivity.getMusicController(activity).getSongDetail(SendMusicActivity.getSongId(activity));
        if (result != null && "0".equals(result.getStatus()) && result.getData() instanceof SongInfo) {
            SongInfo song = (SongInfo) result.getData();
            SendMusicActivity.setSender(activity, song);
            if (!StringUtils2.isEmpty(song.getSinger())) {
                SendMusicActivity.setSinger(activity, song.getSinger());
            }
            File cover = new File(FriendCircleConstants.musicImageDir + "large_" + SendMusicActivity.getSongId(activity));
            if (!cover.exists() && !StringUtils2.isEmpty(song.getLargeCover())) {
                download(song.getLargeCover(), cover);
            }
            SendMusicActivity.getHandler(activity).sendEmptyMessage(PlaybackHandler.INFO_LOADED);
        } else {
            SendMusicActivity.getHandler(activity).sendEmptyMessage(PlaybackHandler.INFO_FAILED);
        }
    }

    private static void download(String url, File target) {
        HttpURLConnection conn = null;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(target);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            target.delete();
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
