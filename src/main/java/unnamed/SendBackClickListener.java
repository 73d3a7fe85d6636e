package unnamed;

import android.view.View;

import com.ralreno.oncon.music.SendMusicActivity;

/** The title's back button of the song screen. */
public class SendBackClickListener implements View.OnClickListener {
    final SendMusicActivity activity;

    public SendBackClickListener(SendMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The screen finishes without setting a result, so the caller gets RESULT_CANCELED.
        activity.finish();
    }
}
