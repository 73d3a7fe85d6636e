/*
 * Shows a conference invite card whose details are loaded by an invite code cut from the message
 * text. setMessage extracts the code and binds whatever ConfLoader returns at once. A later loader
 * callback stores fresh info and posts message 0 to InviteHandler, which re-binds on the handler's
 * thread. The status line depends on ConfInfo.state: "1" shows in-progress with the start time,
 * "0" shows ended with the end time, and any other value hides it. Long-click listeners and tags
 * are routed to the inner root layout.
 */
package com.ralreno.oncon.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

import unnamed.ActivityHelper;
import unnamed.ConfActionHandler;
import unnamed.ConfInfo;
import unnamed.ConfLoader;
import unnamed.ConfUtil;
import unnamed.MessageView;

/**
 * 聊天消息View：会议邀请
 */

public class MsgConfInviteView extends LinearLayout implements MessageView {

    public TextView nameView, passView, creatorView, startTimeView, enterView;
    public ImageView startTimeIcon;
    public LinearLayout rootLayout;

    public ConfLoader confLoader;
    /**
     * The code of the most recently bound message; loader callbacks compare against it.
     */
    public String inviteCode;
    public ConfInfo confInfo;
    public ActivityHelper confManager;

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs the
     * view. bindData from a callback then runs there, not on the caller's thread.
     */
    public InviteHandler handler = new InviteHandler();

    @SuppressLint("HandlerLeak")
    public class InviteHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what == 0 triggers a re-bind; other messages are ignored.
            if (msg.what == 0) {
                refreshState(MsgConfInviteView.this);
            }
        }
    }

    public MsgConfInviteView(Context context) {
        super(context);
        initViews();
    }

    public MsgConfInviteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MsgConfInviteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgConfInviteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public static void refreshState(MsgConfInviteView conf) {
        conf.bindData();
    }

    public final void initViews() {
        // Shares the message_conf65 layout and its view ids with MsgConf65View.
        LayoutInflater.from(getContext()).inflate(R.layout.message_conf65, this);
        nameView = findViewById(R.id.name);
        passView = findViewById(R.id.pass);
        creatorView = findViewById(R.id.creator);
        startTimeView = findViewById(R.id.starttime);
        enterView = findViewById(R.id.enter);
        rootLayout = findViewById(R.id.rootLL);
        startTimeIcon = findViewById(R.id.starttime_icon);

        confInfo = new ConfInfo();
        // One loader per view, reused for every setMessage.
        confLoader = new ConfLoader(getContext());
    }

    public final void bindData() {
        if (confInfo != null) {
            nameView.setText(getContext().getString(R.string.msg_conf_invite_confname, confInfo.confName));
            passView.setText(ConfUtil.formatPassCode(confInfo.passCode));
            creatorView.setText(getContext().getString(R.string.msg_conf_invite_creator, confInfo.creatorName));
            // State is compared as a string, so a null state falls to the final branch and hides
            // the line.
            if ("1".equals(confInfo.state)) {
                startTimeView.setText(getContext().getString(R.string.msg_conf_invite_state_ing, confInfo.startTime));
                startTimeIcon.setImageResource(R.drawable.msg_65_state_ing_icon);
                startTimeView.setVisibility(View.VISIBLE);
                startTimeIcon.setVisibility(View.VISIBLE);
            } else if ("0".equals(confInfo.state)) {
                // This branch sets visibility back to visible, since a recycled view may have
                // hidden the line for an unknown state.
                startTimeView.setText(getContext().getString(R.string.msg_conf_invite_state_ed, confInfo.endTime));
                startTimeIcon.setImageResource(R.drawable.msg_65_state_ed_icon);
                startTimeView.setVisibility(View.VISIBLE);
                startTimeIcon.setVisibility(View.VISIBLE);
            }else {
                startTimeView.setVisibility(View.GONE);
                startTimeIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setMessage(SIXmppMessage message) {
        confManager = new ActivityHelper(getContext());
        try {
            String content = message.textContent;
            // The code starts right after the 18-character marker and stops two characters before
            // the end. For example, with the marker at index 5 in a 40-character text, the code is
            // characters 23 through 37. Text too short for these indexes throws, and the catch
            // below swallows it.
            inviteCode = content.substring(content.indexOf("##1b5764c3687efbde") + 18, content.length() - 2);
            // load returns an immediate value, possibly cached, and the callback replaces it
            // later. A late callback for a view already reused for another invite is ignored.
            final String code = inviteCode;
            // Keyed by both the message id and the invite code.
            confInfo = confLoader.load(message.id, inviteCode, (info) -> {
                if (code.equals(inviteCode)) {
                    confInfo = info;
                    handler.sendEmptyMessage(0);
                }
            });
            // Binds the immediate result now; a null result is skipped by the null check in
            // bindData.
            bindData();
            enterView.setOnClickListener((v -> {
                // An empty confId, e.g. before real info arrives, makes the tap do nothing.
                if (!TextUtils.isEmpty(confInfo.confId)) {
                    ((ConfActionHandler)confManager).handle(confInfo.confId, confInfo.confId, "4");
                }
            }));

        } catch (Exception e) {
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        rootLayout.setOnLongClickListener(listener);
    }

    @Override
    public void setTag(int key, final Object tag) {
        super.setTag(key, tag);
        rootLayout.setTag(key, tag);
    }

}
