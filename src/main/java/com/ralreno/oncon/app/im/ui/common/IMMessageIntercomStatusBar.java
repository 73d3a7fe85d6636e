package com.ralreno.oncon.app.im.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppThreadInfo;

import java.util.List;

import unnamed.ChatSession;
import unnamed.DisplayNameResolver;
import unnamed.IntercomClickListener;

/**
 * 聊天界面顶部的对讲状态条：会话中正在对讲时显示人数，点击加入对讲。
 */
public class IMMessageIntercomStatusBar extends LinearLayout {

    /** 会话ID */
    public String groupId;

    /** 当前会话的对讲 */
    public IntercomInfo intercomInfo;

    private TextView statusText;
    private DisplayNameResolver contactController;
    private ChatSession session;
    private String name;

    /**
     * 对讲的号码：会议号为会话ID，呼叫号码为 "1*" 加会话ID
     */
    public static class IntercomInfo {
        private final String threadId;
        public int count;

        IntercomInfo(String threadId) {
            this.threadId = threadId;
        }

        public String getConfNumber() {
            return threadId;
        }

        /**
         * For a thread id "g7" the call number is "1*g7".
         */
        public String getCallNumber() {
            return "1*" + threadId;
        }
    }

    public IMMessageIntercomStatusBar(Context context) {
        super(context);
        initViews();
    }

    public IMMessageIntercomStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_im_message_videoconfstatusbar, this);
        statusText = (TextView) findViewById(R.id.im_message_intercomstatus_TV);
        setOnClickListener(new IntercomClickListener(this));
        // Starts hidden; only a refresh that finds a positive count shows it.
        setVisibility(View.GONE);
    }

    public void setContactController(DisplayNameResolver contactController) {
        this.contactController = contactController;
    }

    public void init(ChatSession session, String name) {
        this.session = session;
        this.name = name;
        // With a null session, groupId and intercomInfo keep their earlier values and refresh
        // reads no priority.
        if (session != null) {
            this.groupId = session.getChatId();
            this.intercomInfo = new IntercomInfo(groupId);
        }
        refresh();
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 服务端返回的对讲列表中有本会话时记下人数并显示
     */
    public void initIntercoms(List<SIXmppThreadInfo> intercoms, String id) {
        this.groupId = id;
        // Rebuilt on every call, so the count drops back to 0 unless the list holds an entry whose
        // username equals id; with several matches the last one wins.
        this.intercomInfo = new IntercomInfo(id);
        if (intercoms != null) {
            for (SIXmppThreadInfo info : intercoms) {
                if (id != null && id.equals(info.username)) {
                    intercomInfo.count = info.intercomCount;
                }
            }
        }
        refresh();
    }

    /**
     * 按会话的对讲人数显示或隐藏
     */
    public void refresh() {
        int count = 0;
        if (session != null) {
            // A nonzero session priority wins over intercomInfo.count, and a negative one hides
            // the bar.
            count = session.getPriority();
        }
        if (count == 0 && intercomInfo != null) {
            count = intercomInfo.count;
        }
        if (count > 0) {
            statusText.setText(getContext().getString(R.string.im_intercom_incall, String.valueOf(count)));
            show();
        } else {
            hide();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
