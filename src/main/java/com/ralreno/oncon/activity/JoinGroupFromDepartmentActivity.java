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

import unnamed.JoinGroupFromDepartmentTask;

/**
 * Asks to join the chat group "groupId" with a reason; the request runs off the UI thread
 * (JoinGroupFromDepartmentTask) and its result (arg1 0: sent) comes back to the handler.
 */
public class JoinGroupFromDepartmentActivity extends BaseActivity {

    private TitleView titleView;
    private EditText reasonEdit;
    private String groupId;
    private final Handler handler = new JoinHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        reasonEdit = (EditText) findViewById(R.id.join_group_reason_ET);
        groupId = getIntent().getStringExtra("groupId");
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
            showProgressDialog(R.string.wait, false);
            new Thread(new JoinGroupFromDepartmentTask(this)).start();
        }
    }

    public static String getGroupId(JoinGroupFromDepartmentActivity activity) {
        return activity.groupId;
    }

    public static EditText getReasonEdit(JoinGroupFromDepartmentActivity activity) {
        return activity.reasonEdit;
    }

    public static Handler getHandler(JoinGroupFromDepartmentActivity activity) {
        return activity.handler;
    }

    static class JoinHandler extends Handler {

        final WeakReference<JoinGroupFromDepartmentActivity> activityRef;

        JoinHandler(JoinGroupFromDepartmentActivity activity) {
            activityRef = new WeakReference<JoinGroupFromDepartmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JoinGroupFromDepartmentActivity activity = activityRef.get();
            if (activity == null || msg.what != 0) {
                return;
            }
            activity.hideProgressDialog();
            if (msg.arg1 == 0) {
                activity.toastToMessage(R.string.join_group_sent);
                activity.finish();
            } else {
                activity.toastToMessage(R.string.fail);
            }
        }
    }
}
