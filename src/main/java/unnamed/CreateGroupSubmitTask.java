/*
 * Builds a group info when a group name is set, using the activity's name, member count, type
 * name, type id and location, with the logged-in user as creator. It calls group_add and sends the
 * returned JSON string to the activity's handler as message 0.
 */
package unnamed;

import com.ralreno.oncon.data.AccountData;

import android.os.Message;

import com.ralreno.oncon.activity.CreateGroupActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;

public class CreateGroupSubmitTask implements Runnable {
    final CreateGroupActivity activity;

    public CreateGroupSubmitTask(final CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Without a group name nothing is built or sent, so the handler gets no message 0.
        if (CreateGroupActivity.isGroupNameSet(activity)) {
            SIXmppGroupInfo info = new SIXmppGroupInfo();
            info.name = CreateGroupActivity.getGroupName(activity);
            info.size = CreateGroupActivity.getMemberCount(activity);
            info.category = CreateGroupActivity.getGroupTypeName(activity);
            info.sys_target = CreateGroupActivity.getGroupTypeId(activity);
            info.place = CreateGroupActivity.getLocation(activity);
            info.creator = AccountData.getInstance().getUserId();
            // group_add runs on this thread, and its string goes to the handler unparsed as
            // msg.obj.
            String json = info.group_add();
            Message msg = new Message();
            msg.obj = json;
            msg.what = 0;
            CreateGroupActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
