/*
 * Runs the follow or unfollow request for the contact shown in ContactDetailRightSettingActivity.
 * checked selects followUser, otherwise cancelFollow, and both get the logged-in user id and the
 * contact's mobile. The "result" code from the "response" object is stored on the activity, as
 * statusText for follow and stateLabel for unfollow. On success the attention-changed broadcast is
 * sent before the handler message.
 */
package unnamed;

import com.ralreno.oncon.data.AccountData;

import android.content.Intent;
import android.os.Message;

import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

class ContactSettingUpdateTask implements Runnable {
    final ContactSettingCheckedListener listener;
    /**
     * checked is fixed when the task is built, so each toggle runs in its own task with its own
     * value.
     */
    final boolean checked;

    ContactSettingUpdateTask(
            final ContactSettingCheckedListener listener,
            final boolean checked) {
        this.listener = listener;
        this.checked = checked;
    }

    @Override
    public void run() {
        try {
            if (checked) {
                JSONObject result = ContactDetailRightSettingActivity.getPresenter(
                        listener.activity).followUser(
                        AccountData.getInstance().getUserId(),
                        ContactDetailRightSettingActivity.getMobile(listener.activity));
                if (result != null) {
                    // getString throws JSONException when "result" is missing. The outer catch
                    // then prints it and sends no message.
                    JSONObject json = JsonUtils.getJSONObject(result, "response");
                    listener.activity.statusText = json.getString("result");
                    // Follow outcomes: "0" broadcasts and sends 10. Any other code sends 11 with
                    // the code as obj, e.g. a code "500" arrives as msg.obj "500".
                    if ("0".equals(listener.activity.statusText)) {
                        Intent intentBroadcast = new Intent("ONCON_MYATTENTION_CHANGEED");
                        BroadcastHelper.send(MyApplication.getInstance(), intentBroadcast);
                        ContactDetailRightSettingActivity.getHandler(listener.activity).sendEmptyMessage(10);
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        msg.obj = listener.activity.statusText;
                        ContactDetailRightSettingActivity.getHandler(listener.activity).sendMessage(msg);
                    }
                } else {
                    // A null follow response also sends 11, but with no obj, so the handler sees a
                    // null code.
                    ContactDetailRightSettingActivity.getHandler(listener.activity).sendEmptyMessage(11);
                }
            } else {
                JSONObject result = ContactDetailRightSettingActivity.getPresenter(
                        listener.activity).cancelFollow(AccountData.getInstance().getUserId(),
                        ContactDetailRightSettingActivity.getMobile(listener.activity));
                if (result != null) {
                    JSONObject json = JsonUtils.getJSONObject(result, "response");
                    listener.activity.stateLabel = json.getString("result");
                    // Unfollow outcomes: "0" broadcasts and sends 8. "14001" sends 8 without the
                    // broadcast. Any other code sends 9 with the code as obj.
                    if ("0".equals(listener.activity.stateLabel)) {
                        Intent intentBroadcast = new Intent("ONCON_MYATTENTION_CHANGEED");
                        BroadcastHelper.send(MyApplication.getInstance(), intentBroadcast);
                        ContactDetailRightSettingActivity.getHandler(listener.activity).sendEmptyMessage(8);
                    } else if ("14001".equals(listener.activity.stateLabel)) {
                        ContactDetailRightSettingActivity.getHandler(listener.activity).sendEmptyMessage(8);
                    } else {
                        Message msg = new Message();
                        msg.what = 9;
                        msg.obj = listener.activity.stateLabel;
                        ContactDetailRightSettingActivity.getHandler(listener.activity).sendMessage(msg);
                    }
                } else {
                    // A null unfollow response sends 9 with no obj.
                    ContactDetailRightSettingActivity.getHandler(listener.activity).sendEmptyMessage(9);
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, so the handler gets no message for this toggle.
            e.printStackTrace();
        }
    }
}
