/*
 * Receives a request result and stores its data as the activity's item list. When the status is
 * "0", it also sends message 3 to the activity's handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.fc.selectimage.Fc_SetActivity;

import java.util.ArrayList;

public class DataLoadCallback implements AccountRequester.ResultCallback {

    final Fc_SetActivity activity;
    public DataLoadCallback(Fc_SetActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResult(ApiResult result) {
        String code = result.getStatus();
        // The data is stored before the status check, so even a non-"0" result replaces the item
        // list.
        Fc_SetActivity.setItemList(activity, (ArrayList) result.getData());
        if ("0".equals(code)) {
            Message msg = Message.obtain();
            msg.what = 3;
            Fc_SetActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
