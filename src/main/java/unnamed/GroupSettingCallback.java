/*
 * Takes the server's reply for the group's full-interact setting and stores the returned value on
 * the settings screen. It then posts UI code 7 when the value is "0" or 8 for any other value.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public class GroupSettingCallback implements AccountRequester.ResultCallback {

    final IMGroupSettingActivity activity;

    public GroupSettingCallback(IMGroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        // A status other than "0", or empty data, leaves the stored value and the UI as they were.
        if ("0".equals(result.getStatus())) {
            if (!StringUtils2.isEmpty((String) result.getData())) {
                IMGroupSettingActivity.setFullInteract(activity, (String) result.getData());
                if ("0".equals(IMGroupSettingActivity.getFullInteract(activity))) {
                    IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(7);
                } else {
                    IMGroupSettingActivity.getUiHandler(activity).sendEmptyMessage(8);
                }
            }
        }
    }

}
