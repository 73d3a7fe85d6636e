package unnamed;

import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

/**
 * 单聊界面：表情消息发出后刷新消息列表
 */
public class FaceGroupListener implements FaceGridAdapter.OnSentListener {

    final IMMessageListActivity activity;

    public FaceGroupListener(IMMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSent() {
        // Only posts a message; the activity's handler does the list refresh.
        activity.uiHandler.sendEmptyMessage(IMMessageListActivity.UiHandler.MESSAGE_LIST_NEEDREFRESH);
    }
}
