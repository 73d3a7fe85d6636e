/*
 * Started by the destroy confirmation. It calls one_key_destroy with the group's id and the
 * logged-in user's id, then posts UI code 4 on success or 5 on failure to the settings screen.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

class OneKeyDestroyThread extends Thread {

    final ConfirmDestroyClickListener task;

    OneKeyDestroyThread(ConfirmDestroyClickListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        String groupId = IMGroupSettingActivity.getGroupInfo(task.activity).groupid;
        String userId = AccountManager.getInstance().getUserId();
        if (IMGroupSettingActivity.getGroupInfo(task.activity).one_key_destroy(groupId, userId)) {
            IMGroupSettingActivity.getUiHandler(task.activity).sendEmptyMessage(4);
        } else {
            IMGroupSettingActivity.getUiHandler(task.activity).sendEmptyMessage(5);
        }
    }

}
