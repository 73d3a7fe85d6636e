package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.music.ChooseSongActivity;
import com.ralreno.oncon.music.SendMusicActivity;

/** Opens the song tapped, where it can be played and sent (its result comes back as 9999901). */
public class SongItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseSongActivity activity;

    public SongItemClickListener(ChooseSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Only CircleRecord rows open a song; headers, footers and other items are ignored.
        if (!(item instanceof CircleRecord)) {
            return;
        }
        CircleRecord song = (CircleRecord) item;
        Intent intent = new Intent(activity, SendMusicActivity.class);
        intent.putExtra("songId", song.getResourceId());
        intent.putExtra("songName", song.getTitle());
        // The record's nickName is passed as the singer.
        intent.putExtra("singer", song.getNickName());
        // onActivityResult must check for the same 9999901 request code.
        activity.startActivityForResult(intent, 9999901);
    }
}
