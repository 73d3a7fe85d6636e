package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.SettingRecGoodsActivity;

/**
 * Loads the user's shipping addresses off the UI thread: what 1 with the result (data is the list
 * of AddressInfo) on status "0", what 2 otherwise.
 */
public class LoadRecGoodsTask implements Runnable {

    final SettingRecGoodsActivity activity;

    public LoadRecGoodsTask(SettingRecGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The request runs on this thread, so this task must not be run on the UI thread.
        ApiResult result = new OnconServiceClient(activity).queryShippingAddresses();
        Message message = Message.obtain();
        message.obj = result;
        // Any status other than "0", null included, counts as a failure (what 2). The result is
        // attached either way.
        message.what = "0".equals(result.getStatus()) ? 1 : 2;
        SettingRecGoodsActivity.getHandler(activity).sendMessage(message);
    }
}
