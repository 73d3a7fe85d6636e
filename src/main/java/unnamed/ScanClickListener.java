package unnamed;

import android.view.View;

import com.ralreno.oncon.app.mall.MallListActivity;

/**
 * The mall title's scan button (also once a search is left): opens the scanner.
 */
public class ScanClickListener implements View.OnClickListener {
    final MallListActivity activity;

    public ScanClickListener(MallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click opens the scanner, with the mall activity as the context.
        DeviceSettingsUtil.startCaptureActivity(activity);
    }
}
