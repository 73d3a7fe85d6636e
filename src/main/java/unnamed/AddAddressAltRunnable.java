/*
 * Sends an edited shipping address through OnconServiceClient.updateShippingAddress and reports
 * back to the activity's handler, with the ApiResult as obj: what 3 when the status is "0", what 4
 * otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AddAddressActivity;

/**
 * 保存修改的地址
 */
public class AddAddressAltRunnable implements Runnable{

    final AddAddressActivity activity;
    final AddressInfo request;

    public AddAddressAltRunnable(AddAddressActivity activity, AddressInfo request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        OnconServiceClient client = new OnconServiceClient(activity);
        ApiResult result = client.updateShippingAddress(request);
        // Only the exact string "0" counts as success; a null or any other status takes the what 4
        // branch.
        if ("0".equals(result.getStatus())) {
            Message message = Message.obtain();
            message.obj= result;
            message.what = 3;
            AddAddressActivity.getHandler(activity).sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.obj= result;
            message.what = 4;
            AddAddressActivity.getHandler(activity).sendMessage(message);
        }
    }
}
