/*
 * Creates a new shipping address through OnconServiceClient.addShippingAddress and posts the
 * ApiResult as obj to the activity's handler, what 1 when the status is "0" and what 2 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AddAddressActivity;

/**
 * 添加地址
 */
public class AddAddressRunnable implements Runnable{

    final AddAddressActivity activity;
    final AddressInfo request;

    public AddAddressRunnable(AddAddressActivity activity, AddressInfo request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        OnconServiceClient client = new OnconServiceClient(activity);
        ApiResult result = client.addShippingAddress(request);
        // The check compares against the string "0", so a null status fails it and is sent as what
        // 2, the same as an error code.
        if ("0".equals(result.getStatus())) {
            Message message = Message.obtain();
            message.obj= result;
            message.what = 1;
            AddAddressActivity.getHandler(activity).sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.obj= result;
            message.what = 2;
            AddAddressActivity.getHandler(activity).sendMessage(message);
        }
    }
}
