package unnamed;

import android.widget.Toast;

import com.ralreno.oncon.activity.SettingSkinActivity;

/**
 * Follows the loading of the night skin: once it is applied the buttons mark it as the current one;
 * a skin that fails to load leaves the default skin and says so.
 */
public class SkinChangeCallback implements SkinLoadListener {

    final SettingSkinActivity activity;

    public SkinChangeCallback(SettingSkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        SettingSkinActivity.setDefaultSkinFlag(activity, false);
        SettingSkinActivity.getNightSkinButton(activity).setText("黑色幻想(当前)");
        SettingSkinActivity.getDefaultSkinButton(activity).setText("官方默认");
        Toast.makeText(activity.getApplicationContext(), "切换成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        SettingSkinActivity.setDefaultSkinFlag(activity, true);
        Toast.makeText(activity.getApplicationContext(), "切换失败", Toast.LENGTH_SHORT).show();
    }
}
