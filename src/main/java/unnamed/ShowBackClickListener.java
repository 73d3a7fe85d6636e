package unnamed;

import android.view.View;

import com.ralreno.oncon.music.ShowMusicActivity;

/** The title's back button of the playing-song screen. */
public class ShowBackClickListener implements View.OnClickListener {
    final ShowMusicActivity activity;

    public ShowBackClickListener(ShowMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishing the screen is all the back button does here.
        activity.finish();
    }
}
