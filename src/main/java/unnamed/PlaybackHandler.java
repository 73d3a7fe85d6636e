package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.music.SendMusicActivity;

import java.io.File;

/**
 * The song screen's UI: the playing state (PLAYING, STOPPED, ERROR, BUFFERING from the music
 * service's broadcasts) and the song's details (INFO_LOADED, INFO_FAILED).
 */
public class PlaybackHandler extends Handler {
    public static final int INFO_LOADED = 1;
    public static final int INFO_FAILED = 2;
    public static final int PLAYING = 2001;
    public static final int STOPPED = 2002;
    public static final int ERROR = 2003;
    public static final int BUFFERING = 2004;

    final SendMusicActivity activity;

    public PlaybackHandler(SendMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case INFO_LOADED: {
                File cover = new File(FriendCircleConstants.musicImageDir + "large_" + SendMusicActivity.getSongId(activity));
                if (cover.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(cover.getAbsolutePath());
                    if (bm != null) {
                        SendMusicActivity.getCoverImage(activity).setImageBitmap(bm);
                    }
                }
                break;
            }
            case INFO_FAILED:
                Toast.makeText(activity, R.string.fc_getdata_fails, Toast.LENGTH_SHORT).show();
                break;
            case PLAYING:
                SendMusicActivity.setBuffering(activity, false);
                SendMusicActivity.getPlayButton(activity).setImageResource(R.drawable.music_stop);
                break;
            case BUFFERING:
                SendMusicActivity.setBuffering(activity, true);
                SendMusicActivity.getPlayButton(activity).setImageResource(R.drawable.music_stop);
                break;
            case ERROR:
                Toast.makeText(activity, R.string.fc_getdata_fails, Toast.LENGTH_SHORT).show();
                // fall through
            case STOPPED:
            default:
                SendMusicActivity.setBuffering(activity, false);
                SendMusicActivity.getPlayButton(activity).setImageResource(R.drawable.music_play);
                break;
        }
    }
}
