package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralreno.oncon.activity.attention.AttentionPhoneActivity;
import com.ralreno.rhtx.R;

/**
 * The follow list's UI: LOADED the group's people are stored (show them), FOLLOWED a follow or
 * unfollow worked (arg1 1 follow), FOLLOW_FAILED it didn't.
 */
public class AttentionPhoneHandler extends Handler {
    public static final int LOADED = 1;
    public static final int FOLLOWED = 2;
    public static final int FOLLOW_FAILED = 3;

    final AttentionPhoneActivity activity;

    public AttentionPhoneHandler(AttentionPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LOADED:
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // Rows are re-read from the table, so the list shows exactly what was stored.
                activity.contacts = activity.contactDao.queryContacts(activity.userId, activity.enterCode, activity.groupId);
                // Each load replaces the adapter with a new one.
                activity.adapter = new AttentionPhoneAdapter(activity, activity.contacts);
                activity.listView.setAdapter(activity.adapter);
                break;
            case FOLLOWED:
                // An arg1 of 1 means a follow; any other value means an unfollow.
                Toast.makeText(activity, msg.arg1 == 1 ? R.string.attention_add_suc : R.string.attention_cancel_suc,
                        Toast.LENGTH_SHORT).show();
                // The adapter is null until the first LOADED.
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case FOLLOW_FAILED:
                // The same failure message is shown for both a follow and an unfollow.
                Toast.makeText(activity, R.string.attention_add_fail, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
