package unnamed;

import android.content.Intent;

import com.ralreno.oncon.activity.attention.AttentionPhoneActivity;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

/**
 * Follows or stops following a person of the follow list (the friend circle's follow service),
 * then records it (attention_person, attention_phone, AttentionCache) and tells the app
 * (ONCON_MYATTENTION_CHANGEED). The outcome goes to the screen's handler.
 */
public class ContactHelper {
    final AttentionPhoneActivity activity;

    public ContactHelper(AttentionPhoneActivity activity) {
        this.activity = activity;
    }

    public void toggleAttention(final AttentionContact contact) {
        // Only "1" counts as already followed and leads to cancelling. Any other value, null
        // included, leads to following.
        final boolean follow = !"1".equals(contact.attentionStatus);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String me = AccountManager.getInstance().getMobile();
                ApiRequest client = new ApiRequest(activity, null);
                JSONObject reply = follow ? client.followUser(me, contact.contactId)
                        : client.cancelFollow(me, contact.contactId);
                String result = null;
                try {
                    // A missing reply, a missing response or a parse exception leaves result null,
                    // and that counts as failure.
                    if (reply != null && !reply.isNull("response")) {
                        result = reply.getJSONObject("response").optString("result");
                    }
                } catch (Exception e) {
                    result = null;
                }
                // Only "0" is success. The local stores, the cache and the broadcast change only
                // in that case.
                if ("0".equals(result)) {
                    String status = follow ? "1" : "0";
                    contact.attentionStatus = status;
                    MyAttentionDao attentions = activity.attentionDao;
                    if (follow) {
                        attentions.add(activity.userId, contact.contactId, contact.name, contact.groupId);
                    } else {
                        attentions.remove(activity.userId, contact.contactId);
                    }
                    activity.contactDao.updateStatus(activity.userId, contact.contactId, status);
                    activity.cacheManager.setFollowed(contact.contactId, follow);
                    // Sent after the stores are written, so receivers read the new state.
                    MyApplication.getInstance().sendBroadcast(new Intent("ONCON_MYATTENTION_CHANGEED"));
                    // arg1 is 1 for follow and 0 for unfollow, so the handler knows which action
                    // finished.
                    activity.handler.obtainMessage(AttentionPhoneHandler.FOLLOWED, follow ? 1 : 0, 0).sendToTarget();
                } else {
                    activity.handler.obtainMessage(AttentionPhoneHandler.FOLLOW_FAILED, follow ? 1 : 0, 0).sendToTarget();
                }
            }
        }).start();
    }
}
