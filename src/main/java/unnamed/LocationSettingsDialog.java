/*
 * Builds the location-accuracy prompt. The constructor stores the context and sets the title,
 * message and both buttons, so a caller only has to create or show it. The settings button's
 * listener reads the stored context to start a settings activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.ralreno.oncon.R;

/**
 * 打开定位设置的提示对话框
 */
public class LocationSettingsDialog extends AlertDialog.Builder {

    Context context;

    public LocationSettingsDialog(Context context) {
        super(context);
        this.context = context;
        setupButtons();
    }

    private void setupButtons() {
        setTitle(R.string.position_accuracy);
        setMessage(R.string.position_accuracy_memo);

        setNegativeButton(R.string.cancel, new LocationSettingsCancelListener(this));
        setPositiveButton(R.string.setting, new OpenSettingsClickListener(this));
    }

}
