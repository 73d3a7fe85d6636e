/*
 * After a successful server reply, flips the cached full-interact value between "1" and "0". It
 * posts UI code 7 after switching to "0" or 8 after switching to "1"; a failed status changes
 * nothing.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class ToggleSettingCallback implements AccountRequester.ResultCallback {

    final IMGroupSettingActivity activity;

    public ToggleSettingCallback(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if ("0".equals(apiResult.getStatus())) {
            // Any value other than "1", including null, is switched to "1".
            if ("1".equals(IMGroupSettingActivity.getFullInteract(activity))) {
                IMGroupSettingActivity.setFullInteract(activity, "0");
                IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(7);
            } else {
                IMGroupSettingActivity.setFullInteract(activity, "1");
                IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(8);
            }
        }
    }

}
