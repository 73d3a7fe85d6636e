/*
 * Shows a shared live broadcast as a card with a short description, start time, length and creator
 * name. setMessage picks the bubble style from the message direction, then reads the liveId and a
 * Base64 "content" field from the extended message text. That field decodes to JSON holding the
 * live's name, start time, length and creator username. These go into a fresh LiveInfo and then
 * into the text views. initView, run by every constructor, inflates the layout, sets the bubble
 * width and records the bubble's padding for later binds.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;

import java.util.HashMap;

import org.json.JSONObject;

import unnamed.Base64Util;
import unnamed.CircleManager;
import unnamed.LiveInfo;
import unnamed.MessageView;
import unnamed.TimeFormatter;

public class MsgLiveShareView extends LinearLayout implements MessageView {

    public LiveInfo liveInfo;
    public TextView briefView;
    public TextView startTimeView;
    public TextView lengthTimeView;
    public TextView creatorView;

    public LinearLayout contentLayout;

    /**
     * Padding read from the layout at init, so each bind can mirror it again from the original
     * values, whatever the previous bind set.
     */
    public int paddingLeft, paddingRight, paddingTop, paddingBottom;

    public MsgLiveShareView(Context context) {
        super(context);
        initView();
    }

    public MsgLiveShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MsgLiveShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgLiveShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    public void setMessage(SIXmppMessage message) {
        if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
            contentLayout.setBackgroundResource(R.drawable.bg_msg_outgoing);
            // Outgoing bubbles swap left and right padding; for example, a padding of left 20 and
            // right 10 becomes left 10 and right 20.
            contentLayout.setPadding(paddingRight, paddingTop, paddingLeft, paddingBottom);
        } else {
            contentLayout.setBackgroundResource(R.drawable.bg_msg_incoming);
            contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        HashMap<String, String> msgMap = OnconIMMessage.parseExtMsg(message.textContent);
        liveInfo = new LiveInfo();
        liveInfo.liveId = msgMap.get("liveId");
        String liveBase64Content = msgMap.get("content");
        // A bad Base64 string, bad JSON or a non-numeric length is only logged, so every view not
        // yet set keeps the text from its previous bind.
        try {
            String liveContent = new String(Base64Util.decode(liveBase64Content));
            JSONObject jsonObject = new JSONObject(liveContent);
            liveInfo.liveName = jsonObject.has("liveName") ? jsonObject.getString("liveName") : "";
            liveInfo.liveStartTime = jsonObject.has("liveStartTime") ? jsonObject.getString("liveStartTime") : "";
            liveInfo.liveLengthTime = jsonObject.has("liveLengthTime") ? jsonObject.getString("liveLengthTime") : "";
            liveInfo.liveCreatorUsername = jsonObject.has("liveCreatorUsername") ? jsonObject.getString("liveCreatorUsername") : "";

            // With no name, both lines are cleared. A non-zero length means a finished live, shown
            // with the "share" wording and its duration. An empty or "0" length uses the "live
            // now" wording and leaves the duration blank.
            if (TextUtils.isEmpty(liveInfo.liveName)) {
                briefView.setText("");
                lengthTimeView.setText("");
            } else if (!TextUtils.isEmpty(liveInfo.liveLengthTime) && !"0".equals(liveInfo.liveLengthTime)) {
                briefView.setText(getResources().getString(R.string.app_live_share_to_group_content, liveInfo.liveName));
                // The length is stored in seconds and formatted from milliseconds; for example,
                // "90" becomes 90 * 1000 = 90000 ms.
                lengthTimeView.setText(TimeFormatter.formatLength(Long.parseLong(liveInfo.liveLengthTime) * 1000L));
            } else {
                briefView.setText(getResources().getString(R.string.app_live_share_to_group_content_live, liveInfo.liveName));
                lengthTimeView.setText("");
            }

            startTimeView.setText(liveInfo.getTimeText());
            // The creator line shows the cached contact display name for the username, not the raw
            // username.
            creatorView.setText(CircleManager.getInstance().getContactCache().getDisplayName(liveInfo.liveCreatorUsername));
        } catch (Throwable th) {
            Log.error(th);
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_liveshare, this);
        ImageView imageView = findViewById(R.id.image);
        briefView = findViewById(R.id.brief);
        startTimeView = findViewById(R.id.startTime);
        lengthTimeView = findViewById(R.id.lengthTime);
        creatorView = findViewById(R.id.creator);
        contentLayout = findViewById(R.id.content);

        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        ((LayoutParams) layoutParams).width = BaseActivity.screenWidth * 2 / 3;
        paddingLeft = contentLayout.getPaddingLeft();
        paddingRight = contentLayout.getPaddingRight();
        paddingTop = contentLayout.getPaddingTop();
        paddingBottom = contentLayout.getPaddingBottom();
    }
}
