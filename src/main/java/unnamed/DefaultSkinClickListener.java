package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.SettingSkinActivity;

/**
 * Goes back to the default skin.
 */
public class DefaultSkinClickListener implements View.OnClickListener {

    final SettingSkinActivity activity;

    public DefaultSkinClickListener(SettingSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The listener only forwards the click; the activity does the actual switch back to the
        // default skin.
        activity.switchToDefaultSkin();
    }
}
