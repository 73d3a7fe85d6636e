/*
 * Forwards offline message loader events to the list activity's UI handler as messages. Code 3001
 * signals that loading has started, and code 3002 carries the loaded message map in obj when
 * loading completes.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMListActivity;

import java.util.HashMap;

public class ImListener implements OfflineMessageLoader.LoaderListener {

    final IMListActivity activity;

    public ImListener(IMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        IMListActivity.getUiHandler(activity).sendEmptyMessage(3001);
    }

    @Override
    public void onLoadComplete(HashMap<String, SIXmppMessage> messages) {
        Message message = new Message();
        message.what = 3002;
        message.obj = messages;
        IMListActivity.getUiHandler(activity).sendMessage(message);
    }
}
