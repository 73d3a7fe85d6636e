package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ralreno.oncon.R;
import com.ralreno.oncon.module.service.MoreActivity;

/**
 * The home tab's title menu: all services (MoreActivity) and the settings.
 */
public class HomeMenuPresenter {
    private static final int ITEM_MORE = 1;
    private static final int ITEM_SETTING = 2;

    public Activity activity;

    public HomeMenuPresenter(Activity activity) {
        this.activity = activity;
    }

    public void show(View anchor) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenu().add(0, ITEM_MORE, 0, R.string.home_service_more);
        menu.getMenu().add(0, ITEM_SETTING, 1, R.string.setting);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == ITEM_MORE) {
                    activity.startActivity(new Intent(activity, MoreActivity.class));
                    return true;
                } else if (item.getItemId() == ITEM_SETTING) {
                    DeviceSettingsUtil.openSettings(activity);
                    return true;
                }
                return false;
            }
        });
        menu.show();
    }
}
