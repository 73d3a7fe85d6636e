/*
 * Forwards every read receipt to the read-list activity's handler as empty message 0, without
 * using the reader or message arguments.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReadMessageListener;
import com.ralreno.oncon.app.im.ui.IMMessageReadListActivity;

public class ReadMessageListener implements SIXmppReadMessageListener {
    final IMMessageReadListActivity activity;

    public ReadMessageListener(IMMessageReadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void readMessage(String reader, SIXmppMessage msg) {
        IMMessageReadListActivity.getHandler(activity).sendEmptyMessage(0);
    }
}
