/*
 * Refreshes the activity's department list on the handler's thread: a message whose what is 0
 * pushes activity.displayItems into the department adapter and redraws it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * 消息处理handler
 */
public class CenterMessageHandler extends Handler {
    final ContactMsgCenterActivity activity;

    public CenterMessageHandler(ContactMsgCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes other than 0 match no case and do nothing.
        switch (msg.what) {
            case 0:
                ContactMsgCenterActivity.getDeptAdapter(activity).setDepartments(activity.displayItems);//更新列表
                ContactMsgCenterActivity.getDeptAdapter(activity).notifyDataSetChanged();
                break;
        }
    }
}
