package unnamed;

import android.view.View;

import com.ralreno.oncon.app.mall.MallListActivity;

/**
 * The scan button shown again once a search is left: opens the scanner.
 */
public class StartScanListener implements View.OnClickListener {
    final MallListActivity activity;

    public StartScanListener(MallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceSettingsUtil.startCaptureActivity(activity);
    }
}
