/*
 * Shows one group-join system message parsed from the "msg" extra and lets the user act on it.
 * loadData reads groupId, joiner, groupName and subtype from the parsed map, then decides which of
 * the join, accept, reject and result views are visible. onClick maps each button to an operate
 * code. submitOperation then either opens the join screen or starts a GroupAuditTask thread with a
 * SIXmppGroupJoinInfo. ResultHandler receives the outcome, shows a toast, and on success returns
 * msgId and operateType to the caller with RESULT_OK.
 */
package com.ralreno.oncon.app.im.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.JoinGroupActivity;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;

import java.util.HashMap;

import unnamed.ChatConstants;
import unnamed.GroupAuditTask;
import unnamed.AccountManager;
import unnamed.AvatarCache;
import unnamed.MessageManager;
import unnamed.ToastUtil;

public class IMSysMessageDetailActivity extends BaseActivity {

    private ImageView iconView;
    private TextView groupNameView;
    private TextView msgView;
    private TextView reasonView;

    private TextView joinView;
    private TextView acceptView;
    private TextView rejectView;
    private TextView resultView;
    private LinearLayout splitLayout;
    private RelativeLayout reasonLayout;

    /**
     * Filled by loadData and copied into every audit request; msgId is also returned to the caller
     * on success.
     */
    private String msgId;
    private String joiner;
    private String groupId;
    private String groupName;

    /**
     * Created while the activity is constructed, so messages posted to it run on the main looper;
     * getHandler exposes it to code that only holds the activity.
     */
    private ResultHandler handler = new ResultHandler();
    public static ResultHandler getHandler(IMSysMessageDetailActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_sys_message_detail);
        // Views must be bound before loadData, which writes into them.
        bindViews();
        loadData();
    }

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.im_sys_detail_icon);
        groupNameView = (TextView) findViewById(R.id.im_sys_detail_group_name);
        msgView = (TextView) findViewById(R.id.im_sys_detail_msg);
        reasonView = (TextView) findViewById(R.id.im_sys_detail_reason);

        joinView = (TextView) findViewById(R.id.im_sys_detail_join);
        acceptView = (TextView) findViewById(R.id.im_sys_detail_accept_join);
        rejectView = (TextView) findViewById(R.id.im_sys_detail_reject_join);
        resultView = (TextView) findViewById(R.id.im_sys_detail_result);
        splitLayout = (LinearLayout) findViewById(R.id.split);
        reasonLayout = (RelativeLayout) findViewById(R.id.im_sys_detail_reason_LL);

    }

    private void loadData(){
        Intent i = getIntent();
        String msg = i.getStringExtra("msg");
        // Every later field and branch reads from this map, so a key absent from the message gives
        // null values here.
        HashMap<String, String> xmlMap = ChatConstants.parseToMap(msg);
        groupId = xmlMap.get("groupId");
        joiner = xmlMap.get("joiner");
        groupName = xmlMap.get("groupName");

        groupNameView.setText(groupName);
        msgId = i.getStringExtra("msgId");
        reasonView.setText(xmlMap.get("joinReason"));
        // The default group icon is set first and replaced only when the avatar cache holds a
        // bitmap for groupId.
        iconView.setImageResource(R.drawable.head_mygroup);
        Bitmap bitmap = AvatarCache.getInstance().getBitmap(groupId);
        if(bitmap!=null){
            iconView.setImageBitmap(bitmap);
        }

        // subtype 1 is a request from joinerName that can be accepted or rejected, 2 an approval
        // notice and 3 a refusal notice. The chained equals calls need subtype present, and any
        // other value keeps the layout's default visibility.
        if(xmlMap.get("subtype").equals("1")){
            msgView.setText(getString(R.string.join_group_msg, xmlMap.get("joinerName"),xmlMap.get("groupName")));
            // A present operateType means the request was already handled: 1 shows the passed
            // text, 2 the refused text, and any other value changes nothing. Without it the accept
            // and reject buttons are offered.
            if(xmlMap.containsKey("operateType")){
                if(xmlMap.get("operateType").equals("1")){
                    joinView.setVisibility(View.GONE);
                    acceptView.setVisibility(View.GONE);
                    rejectView.setVisibility(View.GONE);
                    resultView.setVisibility(View.VISIBLE);
                    resultView.setText(getString(R.string.has_pass_apply));
                } else if(xmlMap.get("operateType").equals("2")){
                    joinView.setVisibility(View.GONE);
                    acceptView.setVisibility(View.GONE);
                    rejectView.setVisibility(View.GONE);
                    resultView.setVisibility(View.VISIBLE);
                    resultView.setText(getString(R.string.has_refuse_apply));
                }
            }else{
                joinView.setVisibility(View.GONE);
                acceptView.setVisibility(View.VISIBLE);
                rejectView.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);
            }

        } else if(xmlMap.get("subtype").equals("2")){
            // An approval offers no action, so the buttons, split line and reason row are all
            // hidden.
            msgView.setText(getString(R.string. audit_ok_msg, xmlMap.get("adminName")));
            joinView.setVisibility(View.GONE);
            acceptView.setVisibility(View.GONE);
            rejectView.setVisibility(View.GONE);
            resultView.setVisibility(View.GONE);
            splitLayout.setVisibility(View.GONE);
            reasonLayout. setVisibility(View.GONE);
        } else if(xmlMap.get("subtype").equals("3")){
            msgView.setText(getString(R.string.audit_refuse_msg, xmlMap.get("adminName")));
            // After a refusal only the join button stays, letting the user apply again through
            // submitOperation("4").
            joinView.setVisibility(View.VISIBLE);
            acceptView.setVisibility(View.GONE);
            rejectView.setVisibility(View.GONE);
            resultView.setVisibility(View.GONE);
            splitLayout.setVisibility(View.GONE);
            reasonLayout. setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.common_title_TV_left){
            finish();
        } else if(id == R.id.im_sys_detail_accept_join){
            submitOperation("1");
        } else if(id == R.id.im_sys_detail_reject_join){
            submitOperation("2");
        } else if(id == R.id.im_sys_detail_reject_block){
            submitOperation("3");
        } else if(id == R.id.im_sys_detail_join){
            submitOperation("4");
        }
        super.onClick(v);
    }

    /**
     * Builds the audit request from the fields set in loadData, with the logged-in user as
     * auditor. Code 3 is sent as operateType 2 plus blacklist 1, so ResultHandler tells a
     * blacklist apart by that flag. Code 4 never reaches the audit task: it opens
     * JoinGroupActivity when the group is unknown locally, otherwise toasts that the user already
     * joined, and returns before the progress dialog.
     */
    private void submitOperation(String operateType){
        SIXmppGroupJoinInfo join = new SIXmppGroupJoinInfo();
        join.msgId = msgId;
        join.groupId = groupId;
        join.joiner = joiner;
        join.auditor = AccountManager.getInstance().getUsername();
        if("1".equals(operateType)){
            join.operateType = "1";
        } else if("2".equals(operateType)){
            join.operateType = "2";
        }else if("3".equals(operateType)){
            join.operateType = "2";
            join.blacklist = 1;
        }else if("4".equals(operateType)){
            if(MessageManager.getInstance().getGroupInfo(groupId) == null){
                Intent intent = new Intent(this, JoinGroupActivity.class);
                intent.putExtra("groupName", groupName);
                intent.putExtra("groupID", groupId);
                startActivity(intent);
            }else{
                ToastUtil.makeToast(this, getString(R.string.has_join_group), 49, 0, 15, 0).show();
            }
            return;
        }
        // The dialog is shown only if not already up; ResultHandler dismisses it when the result
        // arrives.
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.setMessage(R.string.moreapp_downloading);
            progressDialog.show();
        }
        // 发送审核结果
        new Thread(new GroupAuditTask(this, join)).start();
    }

    @SuppressLint("HandlerLeak")
    public class ResultHandler extends Handler {

        private ResultHandler() {}

        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled: obj is the SIXmppGroupJoinInfo that was sent, and arg1 0
            // means success while any other value means failure.
            switch (msg.what) {
                case 1:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog.cancel();
                    }
                    String tip = "";
                    SIXmppGroupJoinInfo info = (SIXmppGroupJoinInfo)msg.obj;
                    if("1".equals(info.operateType)){
                        if (msg.arg1 == 0) {
                            tip = getString(R.string.audit_success);
                        } else {
                            tip = getString(R.string.audit_fail);
                        }
                    } else if("2".equals(info.operateType)){
                        if (info.blacklist == 0){
                            if (msg.arg1 == 0) {
                                tip = getString(R.string.refuse_success);
                            } else {
                                tip = getString(R.string.refuse_fail);
                            }
                        }else if (1 == info.blacklist){
                            if (msg.arg1 == 0) {
                                tip = "加入黑名单成功";
                            } else {
                                tip = "加入黑名单失败";
                            }
                        }
                    }
                    ToastUtil.makeToast(IMSysMessageDetailActivity.this, tip, 49, 0, 15, 0).show();
                    // On success the caller gets msgId and operateType with RESULT_OK so it can
                    // update its row, and this screen closes. On failure it stays open for a
                    // retry.
                    if (msg.arg1 == 0) {
                        Intent data = new Intent();
                        data.putExtra("msgId", msgId);
                        data.putExtra("operateType", info.operateType);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
