/*
 * Renders an audio/video conference invitation message as a card with title, text, image and an
 * enter button. setMessage takes the room id from the message text, then asks InviteTemplateLoader
 * for the card's template, keeping what fetchData returns and also accepting a later one through a
 * callback. The callback does not touch views directly: it posts message 0 to UiHandler, which
 * calls updateView. Clicking the enter view joins the conference for the parsed room id.
 * Long-click listeners and tags are forwarded to the inner root layout so the whole card reacts as
 * the message row.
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

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.db.FaceHelper;

import unnamed.ActivityHelper;
import unnamed.AppConstants;
import unnamed.MessageListUtil;
import unnamed.MessageView;
import unnamed.InviteTemplate;
import unnamed.InviteTemplateLoader;

/**
 * 音视频消息
 */
public class MsgVideoConfView extends LinearLayout implements MessageView {

    private static final int pading3dp = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp3);
    private static final int pading8dp = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp8);
    private static final int pading10dp = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp10);

    public ImageView image;
    public TextView title;
    public TextView content;
    public TextView enterView;
    public LinearLayout rootLayout;

    /**
     * Latest template for the card: first the value fetchData returns, then replaced by the loader
     * callback; updateView reads only this field and draws nothing while it is null.
     */
    public InviteTemplate videoConfData;
    public InviteTemplateLoader stringUtil;
    /**
     * Created as a field initializer, so its no-argument Handler constructor binds it to the
     * looper of the thread that constructs the view.
     */
    public UiHandler handler = new UiHandler();
    public String messageId;
    public String roomId;
    public ActivityHelper activityHelper;

    public MsgVideoConfView(Context context) {
        super(context);
        initViews();
    }

    public MsgVideoConfView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MsgVideoConfView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgVideoConfView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_videoconf, this);
        this.image = (ImageView) findViewById(R.id.image);
        this.title = (TextView) findViewById(R.id.title);
        this.content = (TextView) findViewById(R.id.content);
        this.enterView = (TextView) findViewById(R.id.enter);
        this.rootLayout = (LinearLayout) findViewById(R.id.rootLL);
        this.stringUtil = new InviteTemplateLoader(getContext());
    }

    /**
     * Must be called after initViews, which creates stringUtil. Any exception in the body, such as
     * a null textContent, is caught silently and leaves the card as it was.
     */
    public void setMessage(SIXmppMessage message) {
        activityHelper = new ActivityHelper(getContext());
        try {
            messageId = message.id;
            String bodyStr = message.textContent;
            // The room id is everything after the first occurrence of the marker, so text
            // "…<marker>abc" gives roomId "abc".
            int startIndex = bodyStr.indexOf("1b5764c3687efbdf?roomid=") + "1b5764c3687efbdf?roomid=".length();
            roomId = bodyStr.substring(startIndex);
            // The anonymous callback captures this view, so a load finishing after the view is
            // rebound overwrites videoConfData with the newer result.
            videoConfData = stringUtil.fetchData(message.id, roomId, new InviteTemplateLoader.VideoConfLoaderCallback() {
                @Override
                public void onLoaded(InviteTemplate videoConfData) {
                    MsgVideoConfView.this.videoConfData = videoConfData;
                    // Redraw goes through the handler instead of calling updateView here, so views
                    // are updated on the handler's looper thread.
                    handler.sendEmptyMessage(0);
                }
            });
            // This renders whatever fetchData returned synchronously, which may be null. The
            // view stays blank until the callback's redraw.
            updateView();
            enterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The parsed room id is passed for both of the first two arguments.
                    activityHelper.joinVideoConf(roomId, roomId, "4");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Goes to rootLayout rather than to this view, so long presses on the card's visible area
     * reach the listener.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        rootLayout.setOnLongClickListener(l);
    }

    /**
     * The tag is stored on both this view and rootLayout, so a listener given rootLayout as its
     * view can read the same tag.
     */
    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        rootLayout.setTag(key, tag);
    }

    public final void updateView() {
        if (videoConfData != null) {
            title.setText(videoConfData.title);
            content.setText(videoConfData.content);
            // 使用Glide加载图片
            if (!TextUtils.isEmpty(videoConfData.image)) {
                String imageUrl = videoConfData.image;
                // The local cache path is imageDir + messageId + the URL's suffix; for message
                // "m1" and a suffix ".jpg" it becomes imageDir + "m1.jpg".
                final String shortImagePath = AppConstants.imageDir + messageId + (TextUtils.isEmpty(imageUrl) ? "" : MessageListUtil.getImageSuffix(imageUrl));
                FaceHelper.loadPicByGlide(getContext(), imageUrl, shortImagePath, R.drawable.ic_msg_videoconf, image);
            }
        }
    }

    /**
     * Handles only what == 0, the redraw request posted by the loader callback; other codes fall
     * through to the base handler.
     */
    @SuppressLint("HandlerLeak")
    public class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    updateView();
                    break;
            }
        }
    }

}
