/*
 * Forwards a successful search reply to the activity's handler as message 6 with the account list
 * as its object; any other status sends nothing.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSearchActivity;

import java.util.ArrayList;

public class SearchResultCallback implements ApiClient.ResponseCallback {

    final PublicAccountSearchActivity activity;

    public SearchResultCallback(PublicAccountSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResult result) {
        if ("0".equals(result.getStatus())) {
            // The result data must already be an ArrayList of PublicAccount.
            ArrayList<PublicAccount> mList = (ArrayList<PublicAccount>) result.getData();
            Message msg = Message.obtain();
            msg.what = 6;
            msg.obj = mList;
            activity.handler.sendMessage(msg);
        }
    }
}
