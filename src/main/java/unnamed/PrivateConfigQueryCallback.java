package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.PrivateConfigActivity;

public class PrivateConfigQueryCallback implements RequestHelper.ApiCallback {
    final PrivateConfigActivity activity;

    public PrivateConfigQueryCallback(PrivateConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if ("0".equals(apiResult.getStatus())) {
            Message msgMsg1isOK = Message.obtain();
            msgMsg1isOK.obj = apiResult;
            msgMsg1isOK.what = 1;
            PrivateConfigActivity.getHandler(activity).sendMessage(msgMsg1isOK);
            return;
        }
        Message msgMsg1isOK = Message.obtain();
        msgMsg1isOK.obj = apiResult;
        msgMsg1isOK.what = 2;
        PrivateConfigActivity.getHandler(activity).sendMessage(msgMsg1isOK);
    }
}
