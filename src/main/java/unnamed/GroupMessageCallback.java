/*
 * When the face grid reports that a message was sent, asks the group message list screen's UI
 * handler to process code 300.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;

public class GroupMessageCallback implements FaceGridAdapter.OnSentListener {

    final IMGroupMessageListActivity activity;

    public GroupMessageCallback(IMGroupMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSent() {
        activity.uiHandler.sendEmptyMessage(300);
    }

}
