/*
 * Queries the service for the switchboard setting and stores the answer in the application
 * settings.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;

class LoadConfigRunnable implements Runnable {
    final CallDialogHelper owner;

    LoadConfigRunnable(CallDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ApiResult result = new OnconServiceClient(this.owner.context).queryM1Switchboard();
        // Only status "0" with data present changes the setting: data "1" enables it and any other
        // value disables it. Any other status leaves the setting as it was.
        if ("0".equals(result.getStatus()) && result.getData() != null) {
            if ("1".equals(result.getData())) {
                MyApplication.getInstance().settings.setSwitchboardEnabled(true);
            } else {
                MyApplication.getInstance().settings.setSwitchboardEnabled(false);
            }
        }
    }
}
