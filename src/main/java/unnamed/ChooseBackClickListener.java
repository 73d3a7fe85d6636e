package unnamed;

import android.view.View;

import com.ralreno.oncon.music.ChooseSongActivity;

/** The title's back button of the song list. */
public class ChooseBackClickListener implements View.OnClickListener {
    final ChooseSongActivity activity;

    public ChooseBackClickListener(ChooseSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Back only closes the activity; no list state is kept.
        activity.finish();
    }
}
