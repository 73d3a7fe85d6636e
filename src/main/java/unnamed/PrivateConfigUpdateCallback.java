package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.PrivateConfigActivity;

public class PrivateConfigUpdateCallback implements RequestHelper.ApiCallback {
    final PrivateConfigActivity activity;

    public PrivateConfigUpdateCallback(PrivateConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult apiResult) {
        if ("0".equals(apiResult.getStatus())) {
            Message msgMsg1isOK = Message.obtain();
            msgMsg1isOK.obj = apiResult;
            msgMsg1isOK.what = 3;
            PrivateConfigActivity.getHandler(activity).sendMessage(msgMsg1isOK);
            return;
        }
        Message msgMsg1isOK = Message.obtain();
        msgMsg1isOK.obj = apiResult;
        msgMsg1isOK.what = 4;
        PrivateConfigActivity.getHandler(activity).sendMessage(msgMsg1isOK);
    }
}
