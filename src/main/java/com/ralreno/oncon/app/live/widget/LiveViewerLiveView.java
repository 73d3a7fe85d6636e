package com.ralreno.oncon.app.live.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoView;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.app.live.LiveController;

import java.util.ArrayList;
import java.util.List;

import unnamed.BooleanCallback;
import unnamed.DisplayUtil;
import unnamed.LikeRequest;
import unnamed.LiveInfo;
import unnamed.LiveMessageAdapter;
import unnamed.LiveMessageCallback;
import unnamed.SoftInputUtil;
import unnamed.XmppManager;

/**
 * What a viewer sees over a live broadcast: its name and viewer count, the comments (earlier ones
 * from the group's messages, new ones as they arrive), writing a comment, and likes.
 */
public class LiveViewerLiveView extends FrameLayout implements SIXmppReceiveMessageListener {

    public TextView nameView;
    public TextView viewerCountView;
    public ListView messageList;
    public LiveViewerOPView operationView;
    public PressLikeView likeView;
    public LiveCommentBarView commentBar;
    public LiveInfo liveData;
    public LiveController liveController;
    public PLVideoView videoView;

    /**
     * The adapter's backing list; receiveMessage changes it only through the main-thread handler.
     */
    private final List<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();
    private LiveMessageAdapter adapter;
    /**
     * Main-looper handler, so incoming comments touch the list and the adapter on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only while this view is registered as a message listener; it keeps setLiveData from
     * registering twice.
     */
    private boolean listening;

    public LiveViewerLiveView(Context context) {
        super(context);
        initView();
    }

    public LiveViewerLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        int pad = DisplayUtil.dpToPx(getContext(), 12);
        nameView = new TextView(getContext());
        nameView.setTextColor(0xffffffff);
        nameView.setTextSize(18);
        nameView.setPadding(pad, pad, pad, 0);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        viewerCountView = new TextView(getContext());
        viewerCountView.setTextColor(0xccffffff);
        viewerCountView.setPadding(pad, pad, pad, 0);
        addView(viewerCountView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        likeView = new PressLikeView(getContext());
        // An 80dp-wide strip on the right edge, full height, for the like effect.
        addView(likeView, new LayoutParams(DisplayUtil.dpToPx(getContext(), 80), LayoutParams.MATCH_PARENT, Gravity.END));

        messageList = new ListView(getContext());
        messageList.setDivider(null);
        adapter = new LiveMessageAdapter(getContext(), messages);
        messageList.setAdapter(adapter);
        // 180dp tall and lifted 56dp off the bottom edge.
        LayoutParams listLp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 180),
                Gravity.BOTTOM);
        listLp.bottomMargin = DisplayUtil.dpToPx(getContext(), 56);
        addView(messageList, listLp);

        operationView = new LiveViewerOPView(getContext());
        operationView.setPadding(pad, pad, pad, pad);
        addView(operationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The bar lays itself out in a RelativeLayout (over the whole view when the keyboard shows).
        commentBar = new LiveCommentBarView(getContext());
        commentBar.setVisibility(GONE);
        // Added last, so the comment bar lies above every other child; the layer covers the whole
        // view.
        RelativeLayout commentLayer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams barLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        commentLayer.addView(commentBar, barLp);
        addView(commentLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Toggles only the comment list; new comments keep being added while it is hidden.
        operationView.switchCommentView.setOnClickListener(v ->
                messageList.setVisibility(messageList.getVisibility() == VISIBLE ? GONE : VISIBLE));
        operationView.createCommentView.setOnClickListener(v -> {
            if (commentBar.getVisibility() == GONE) {
                commentBar.setVisibility(VISIBLE);
                // The context must be an Activity here, or the cast fails.
                SoftInputUtil.showSoftInput((Activity) getContext(), commentBar.commentEditText, true);
            } else {
                commentBar.setVisibility(GONE);
            }
        });
        operationView.likeView.setOnClickListener(v -> {
            // The like effect shows even when nothing can be sent.
            likeView.showLike();
            if (liveController == null || liveData == null) {
                return;
            }
            LikeRequest req = new LikeRequest();
            req.liveId = liveData.liveId;
            // After the like is accepted the live info is fetched again, and the count is read
            // from liveData only once that fetch reports success.
            liveController.coverLive(req, new BooleanCallback() {
                @Override
                public void onResult(boolean ok) {
                    if (ok) {
                        liveController.fetchLiveInfoOnly(liveData, new BooleanCallback() {
                            @Override
                            public void onResult(boolean fetched) {
                                if (fetched) {
                                    operationView.likeCountView.setText(liveData.likeCount);
                                }
                            }
                        });
                    }
                }
            });
        });
    }

    public void setLiveData(LiveInfo live) {
        liveData = live;
        nameView.setText(live.getName());
        viewerCountView.setText(live.viewerCount);
        operationView.setLiveData(live);
        commentBar.setLiveData(live);
        // Registers once, and only when XMPP is initialized; if it is not yet, a later setLiveData
        // call can still register.
        if (!listening && XmppManager.isInitialized()) {
            XmppManager.getInstance().getConnection().addReceivedMessageListener(this);
            listening = true;
        }
    }

    /** Loads the comments made so far; call after setLiveData. */
    public void setLiveController(LiveController controller) {
        liveController = controller;
        commentBar.setLiveController(controller);
        // Reads liveData, so setLiveData must come first.
        controller.fetchMessages(liveData, new LiveMessageCallback() {
            @Override
            public void onResult(List<SIXmppMessage> loaded) {
                // Comments received before this load returns are dropped by the clear.
                messages.clear();
                messages.addAll(loaded);
                adapter.notifyDataSetChanged();
                // Scrolls to the newest comment.
                messageList.setSelection(messages.size() - 1);
            }
        });
    }

    public void setVideoView(PLVideoView videoView) {
        this.videoView = videoView;
    }

    /** Stops listening for new comments (the screen goes). */
    public void unregisterListeners() {
        // The flag is reset even when XMPP is no longer initialized and nothing is removed.
        if (listening && XmppManager.isInitialized()) {
            XmppManager.getInstance().getConnection().removeReceivedMessageListener(this);
        }
        listening = false;
    }

    @Override
    public void receiveMessage(String username, final SIXmppMessage message) {
        // Only non-empty text messages from the broadcast's own group chat become comments;
        // everything else, and anything before setLiveData, is ignored.
        if (liveData == null || !TextUtils.equals(username, liveData.groupId)
                || !SIXmppMessage.ContentType.TYPE_TEXT.equals(message.contentType)
                || TextUtils.isEmpty(message.textContent)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                messages.add(message);
                adapter.notifyDataSetChanged();
                messageList.setSelection(messages.size() - 1);
            }
        });
    }

    @Override
    public void viewMessage(String username, ArrayList<SIXmppMessage> message) {
    }
}
