package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.SettingSkinActivity;

/**
 * A tap on the logo switches to the other skin: the night skin while the default one is shown,
 * the default one while a skin is loaded.
 */
public class LogoClickListener implements View.OnClickListener {

    final SettingSkinActivity activity;

    public LogoClickListener(SettingSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The skin that is loaded now decides the direction, so repeated taps alternate between
        // the two skins.
        if (SkinManager.getInstance().isSkinLoaded()) {
            activity.switchToDefaultSkin();
        } else {
            SettingSkinActivity.triggerNightSkin(activity);
        }
    }
}
