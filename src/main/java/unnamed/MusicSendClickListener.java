package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.music.SendMusicActivity;

/**
 * Sends the song: hands its id, name, singer, address and covers back to the chat that chose it
 * ("songId", "songName", "singer", "songPath", "bigImgPath", "smallImgPath").
 */
public class MusicSendClickListener implements View.OnClickListener {
    final SendMusicActivity activity;

    public MusicSendClickListener(SendMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A second tap while a send is already under way is ignored.
        if (SendMusicActivity.isSending(activity)) {
            return;
        }
        SongInfo song = SendMusicActivity.getSender(activity);
        if (song == null) {
            Toast.makeText(activity, R.string.fc_getdata_fails, Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is set only once the song is known. A failed lookup leaves it clear, so the
        // user can tap again.
        SendMusicActivity.setSending(activity, true);
        Intent data = new Intent();
        data.putExtra("songId", SendMusicActivity.getSongId(activity));
        data.putExtra("songName", SendMusicActivity.getSongName(activity));
        data.putExtra("singer", SendMusicActivity.getSinger(activity));
        data.putExtra("songPath", song.getMp3());
        data.putExtra("bigImgPath", song.getLargeCover());
        data.putExtra("smallImgPath", song.getSmallCover());
        // The extras reach the chat that started this screen through its activity result, with
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
