/*
 * Shows a conference invitation card whose details arrive in the message's ext fields. setMessage
 * parses them into the ConfInfo created at inflation. It then Base64-decodes the name and the
 * creator in separate try blocks, so a failure on one keeps that field's raw value. Finally it
 * fills the texts and wires the enter button. Long-click listeners and tags are routed to the
 * inner root layout.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;

import java.util.HashMap;

import unnamed.ActivityHelper;
import unnamed.Base64Util;
import unnamed.ConfActionHandler;
import unnamed.ConfInfo;
import unnamed.ConfUtil;
import unnamed.MessageView;

/**
 * 聊天消息View：会议邀请
 */

public class MsgConf65View extends LinearLayout implements MessageView {

    public TextView nameView, passView, creatorView, startTimeView, enterView;
    public ImageView startTimeIcon;
    public LinearLayout rootLayout;

    public ConfInfo confInfo;
    /**
     * Recreated on every setMessage, then cast to ConfActionHandler when the enter button is
     * tapped.
     */
    public ActivityHelper confManager;

    public MsgConf65View(Context context) {
        super(context);
        initViews();
    }

    public MsgConf65View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MsgConf65View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgConf65View(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_conf65, this);
        nameView = findViewById(R.id.name);
        passView = findViewById(R.id.pass);
        creatorView = findViewById(R.id.creator);
        startTimeView = findViewById(R.id.starttime);
        enterView = findViewById(R.id.enter);
        rootLayout = findViewById(R.id.rootLL);
        startTimeIcon = findViewById(R.id.starttime_icon);

        // One ConfInfo per view, overwritten by parse on each setMessage.
        confInfo = new ConfInfo();
    }

    /**
     * The status line always shows the in-progress text and icon with startTime, whatever the
     * conference state.
     */
    public final void bindData() {
        if (confInfo != null) {
            nameView.setText(getContext().getString(R.string.msg_conf_invite_confname, confInfo.confName));
            passView.setText(ConfUtil.formatPassCode(confInfo.passCode));
            creatorView.setText(getContext().getString(R.string.msg_conf_invite_creator, confInfo.creatorName));
            startTimeView.setText(getContext().getString(R.string.msg_conf_invite_state_ing, confInfo.startTime));
            startTimeIcon.setImageResource(R.drawable.msg_65_state_ing_icon);
        }
    }

    public void setMessage(SIXmppMessage message) {
        confManager = new ActivityHelper(getContext());
        try {
            HashMap<String, String> exts = OnconIMMessage.parseExtMsg(message.textContent);
            confInfo.parse(exts);
            try {
                // The field is reassigned only after decoding succeeds, so on failure it keeps the
                // undecoded value.
                confInfo.confName = new String(Base64Util.decode(confInfo.confName));
            } catch (Throwable e) {
                Log.e(e);
            }
            try {
                confInfo.creatorName = new String(Base64Util.decode(confInfo.creatorName));
            } catch (Throwable e) {
                Log.e(e);
            }

            bindData();
            // The conference id is passed as both of the first two arguments, followed by "4".
            enterView.setOnClickListener((v -> ((ConfActionHandler)confManager).handle(confInfo.confId, confInfo.confId, "4")));
        } catch (Exception e) {
        }
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // The listener goes on the inner root layout. setTag below copies tags there too, so a
        // listener reading tags from the view it receives finds them.
        rootLayout.setOnLongClickListener(listener);
    }

    @Override
    public void setTag(int key, final Object tag) {
        super.setTag(key, tag);
        // Tags are stored on both this view and rootLayout, keeping the two in step.
        rootLayout.setTag(key, tag);
    }

}
