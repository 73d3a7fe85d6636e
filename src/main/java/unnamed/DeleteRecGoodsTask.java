package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.SettingRecGoodsActivity;

/**
 * Deletes one shipping address off the UI thread: what 3 with the list position in arg1 on status
 * "0", what 4 otherwise.
 */
public class DeleteRecGoodsTask implements Runnable {

    final SettingRecGoodsActivity activity;
    final String id;
    final int position;

    public DeleteRecGoodsTask(SettingRecGoodsActivity activity, String id, int position) {
        this.activity = activity;
        this.id = id;
        this.position = position;
    }

    @Override
    public void run() {
        // This is a network call, so run() must not be on the UI thread. The result goes in obj
        // for both outcomes.
        ApiResult result = new OnconServiceClient(activity).deleteShippingAddress(id);
        Message message = Message.obtain();
        message.obj = result;
        if ("0".equals(result.getStatus())) {
            message.what = 3;
            // arg1 carries the list position only on success; on failure it stays 0.
            message.arg1 = position;
        } else {
            message.what = 4;
        }
        SettingRecGoodsActivity.getHandler(activity).sendMessage(message);
    }
}
