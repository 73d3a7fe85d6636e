/*
 * Comment input bar for a live broadcast. It repositions itself when the soft keyboard appears by
 * watching global layout changes. It sends typed text either as a group chat message or as a saved
 * live entry through the live controller. setLiveController and setLiveData must both be called
 * before the send button is tapped, because the send path reads both, and messageListener receives
 * each message built on the chat path.
 */
package com.ralreno.oncon.app.live.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.live.LiveController;

import unnamed.BooleanCallback;
import unnamed.CircleManager;
import unnamed.DeviceSettingsUtil;
import unnamed.CreateLiveRequest;
import unnamed.LiveInfo;
import unnamed.MessageCallback;
import unnamed.SoftInputUtil;

public class LiveCommentBarView extends LinearLayout {

    public EditText commentEditText;
    public TextView memoView;
    public Button sendButton;

    /**
     * liveData.commentMode chooses the send path, and liveData.groupId names the group used for
     * the memo line and for chat messages.
     */
    public LiveInfo liveData;
    public LiveController liveController;

    public FrameLayout contentFrame;
    public View contentView;
    /**
     * Screen height in pixels, read once at inflation and used in the margin applied when the
     * keyboard is up.
     */
    public int screenHeight;
    /**
     * Visible window height seen on the last layout pass. The listener only acts when this
     * changes, because setLayoutParams itself triggers another layout and would otherwise repeat
     * the work on every pass.
     */
    public int lastVisibleHeight = 0;

    public LiveCommentBarView(Context context) {
        super(context);

        initView(context);
    }

    public LiveCommentBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public final void initView(final Context context) {
        inflate(context, R.layout.app_live_comment_view, this);

        new Handler();
        commentEditText = findViewById(R.id.comment);
        memoView = findViewById(R.id.memo);
        sendButton = findViewById(R.id.send);

        screenHeight = DeviceSettingsUtil.getScreenHeight(getContext());

        // The listener assumes the context is an Activity and that the bar sits inside a
        // RelativeLayout, because it replaces its layout params with RelativeLayout ones.
        commentEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Activity context = (Activity) getContext();
                // 当前的内容
                contentFrame = context.findViewById(android.R.id.content);
                contentFrame.getRootView().getHeight();
                // 屏幕（content）高度
                int frameHeight = contentFrame.getHeight();

                // 当前屏幕显示的高度
                contentView = contentFrame.getChildAt(0);
                int visibleHeight = computeVisibleHeight();

                if (visibleHeight != lastVisibleHeight) {
                    lastVisibleHeight = visibleHeight;

                    // 软键盘弹起
                    int heightDiff = frameHeight - visibleHeight;
                    // On Android N and later, nothing is adjusted while the activity is in
                    // multi-window mode.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !context.isInMultiWindowMode()) {
                        // 软键盘
                        if (heightDiff > frameHeight / 6) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            lp.bottomMargin = heightDiff - LiveCommentBarView.this.screenHeight;
                            LiveCommentBarView.this.setLayoutParams(lp);

                        } else {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            lp.bottomMargin = 0;
                            LiveCommentBarView.this.setLayoutParams(lp);
                        }
                    }
                }
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = commentEditText.getText().toString();
                // Empty input only shows a toast; nothing is sent and the bar stays open.
                if (TextUtils.isEmpty(content)) {
                    ((BaseActivity)getContext()).toastToMessage(R.string.app_live_send_comment_isempty);
                    return;
                }
                // With no comment mode, the controller builds the group message synchronously. The
                // field is then cleared, the bar hidden, the keyboard dismissed, and the message
                // passed to messageListener.
                if (TextUtils.isEmpty(liveData.commentMode)) {

                    SIXmppMessage message = liveController.getLiveMessage(liveData.groupId, content);
                    commentEditText.setText("");
                    LiveCommentBarView.this.setVisibility(GONE);

                    SoftInputUtil.hideSoftInput((Activity)getContext(), commentEditText);

                    if (messageListener != null) {
                        messageListener.onMessage(message);
                    }
                } else {

                    // With a comment mode set, the text goes to saveLive as a request. The bar is
                    // cleared and hidden only when the callback reports success, so a failed save
                    // keeps the typed text.
                    CreateLiveRequest request = new CreateLiveRequest();
                    request.liveId = liveData.liveId;
                    request.content = content;

                    liveController.saveLive(request, new BooleanCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                commentEditText.setText("");
                                LiveCommentBarView.this.setVisibility(GONE);

                                SoftInputUtil.hideSoftInput((Activity)getContext(), commentEditText);
                            }
                        }
                    });
                }

            }
        });

        // Tapping the bar outside its children hides it without clearing the text or dismissing
        // the keyboard.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveCommentBarView.this.setVisibility(GONE);
            }
        });
    }

    /**
     * Stores the live data and shows the group-name memo. Any error during the group lookup is
     * logged and treated like a missing group, which makes the memo INVISIBLE so it still keeps
     * its space.
     */
    public void setLiveData(LiveInfo liveData) {
        this.liveData = liveData;

        SIXmppGroupInfo group = null;
        try {
            group = CircleManager.getInstance().getGroupInfo(liveData.groupId);
        } catch (Throwable e) {
            Log.error(e);
        }
        if (group == null) {
            memoView.setVisibility(INVISIBLE);
        } else {
            memoView.setVisibility(VISIBLE);
            memoView.setText(getResources().getString(R.string.app_live_send_comment_memo, group.name));
        }
    }

    /**
     * May stay null; the chat path checks it before use.
     */
    public MessageCallback messageListener;

    public void setLiveController(LiveController liveController) {
        this.liveController = liveController;
    }

    /**
     * 计算contentView的高度，用来判断Activity是否重新绘制过了
     */
    public final int computeVisibleHeight() {
        // Reads contentView, which the layout listener assigns, so this must only run after
        // onGlobalLayout has set it. The result is the height of the window area left visible by
        // system bars and the keyboard.
        Rect r = new Rect();
        // 获取到Activity上层的View顶层的可视高度。
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
