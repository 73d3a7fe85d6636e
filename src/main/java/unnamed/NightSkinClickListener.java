package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.SettingSkinActivity;

/**
 * Applies the night skin.
 */
public class NightSkinClickListener implements View.OnClickListener {

    final SettingSkinActivity activity;

    public NightSkinClickListener(SettingSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is passed in explicitly; the clicked view is not used.
        SettingSkinActivity.triggerNightSkin(activity);
    }
}
