package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;

import unnamed.JoinGroupTask;

/**
 * Asks to join a chat group (extras "groupID" and "groupName", from a group's system message)
 * with a reason; the request runs off the UI thread (JoinGroupTask) and its result (arg1 0: sent)
 * comes back to the handler. JoinGroupFromDepartmentActivity is the same screen under another
 * extra and task.
 */
public class JoinGroupActivity extends BaseActivity {

    private TitleView titleView;
    private EditText reasonEdit;
    private String groupId;
    /**
     * The handler holds the activity weakly, so a reply that arrives after the screen is gone does
     * nothing.
     */
    private final Handler handler = new JoinHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        reasonEdit = (EditText) findViewById(R.id.join_group_reason_ET);
        // The extra's name comes from groupIdExtra, so the subclass reads the id under its own
        // key.
        groupId = getIntent().getStringExtra(groupIdExtra());
        String groupName = getIntent().getStringExtra("groupName");
        ((TextView) findViewById(R.id.join_group_name_TV)).setText(groupName == null ? groupId : groupName);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            // The handler hides this again when the result arrives.
            showProgressDialog(R.string.wait, false);
            new Thread(newJoinTask()).start();
        }
    }

    /** The intent extra that holds the group's id. */
    String groupIdExtra() {
        // "groupID" with a capital D; JoinGroupFromDepartmentActivity uses "groupId". Each must
        // match its sender.
        return "groupID";
    }

    /** The request that runs off the UI thread. */
    Runnable newJoinTask() {
        return new JoinGroupTask(this);
    }

    public static String getGroupId(JoinGroupActivity activity) {
        return activity.groupId;
    }

    public static EditText getReasonEdit(JoinGroupActivity activity) {
        return activity.reasonEdit;
    }

    public static Handler getHandler(JoinGroupActivity activity) {
        return activity.handler;
    }

    static class JoinHandler extends Handler {

        final WeakReference<JoinGroupActivity> activityRef;

        JoinHandler(JoinGroupActivity activity) {
            activityRef = new WeakReference<JoinGroupActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JoinGroupActivity activity = activityRef.get();
            // Only messages with what 0 carry the join result; others are ignored, as is
            // everything once the activity is gone.
            if (activity == null || msg.what != 0) {
                return;
            }
            activity.hideProgressDialog();
            // arg1 0 means the request was sent and the screen closes; any other value stays here
            // so the user can try again.
            if (msg.arg1 == 0) {
                activity.toastToMessage(R.string.join_group_sent);
                activity.finish();
            } else {
                activity.toastToMessage(R.string.fail);
            }
        }
    }
}
