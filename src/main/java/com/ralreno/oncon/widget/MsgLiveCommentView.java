/*
 * Shows a chat message that carries a comment on a live broadcast: the decoded comment text, plus
 * a line naming the creator and the live (the name can be tapped) and the start time. setMessage
 * parses the extended message text, decodes the Base64 comment and, when the live name is missing,
 * asks LiveStarter for the details in the background. When that query succeeds, the fetched fields
 * are appended to the message and stored through CircleManager under the id given by setOnconId.
 * bindLiveInfo then fills the name and time lines from the creator, name and start-time fields.
 * The liveInfo field records which bind is current, so a late reply can tell whether it still
 * belongs to this view.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;

import java.util.HashMap;

import unnamed.Base64Util;
import unnamed.BooleanCallback;
import unnamed.CircleManager;
import unnamed.LiveInfo;
import unnamed.LiveStarter;
import unnamed.MessageView;
import unnamed.StringUtils3;

public class MsgLiveCommentView extends LinearLayout implements MessageView {

    public TextView nameView;
    public TextView commentView;
    public TextView startTimeView;

    public LinearLayout contentLayout;

    public String onconId;
    public String liveCreator;
    public String liveStartTime;
    public String liveName;

    /**
     * Holds the LiveInfo of the latest bind; async callbacks compare against it, and the clickable
     * name reads its liveId.
     */
    public LiveInfo liveInfo;

    /**
     * Bubble padding read from the layout once at init, so each bind can set the padding again
     * from the original values.
     */
    public int paddingLeft, paddingRight, paddingTop, paddingBottom;

    public MsgLiveCommentView(Context context) {
        super(context);
        initView();
    }

    public MsgLiveCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MsgLiveCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgLiveCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    public void setMessage(final SIXmppMessage message) {
        if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
            contentLayout.setBackgroundResource(R.drawable.bg_msg_outgoing);
            // Sent messages swap left and right padding to mirror the bubble; for example, a
            // layout padding of left 20 and right 10 becomes left 10 and right 20.
            contentLayout.setPadding(paddingRight, paddingTop, paddingLeft, paddingBottom);
        } else {
            contentLayout.setBackgroundResource(R.drawable.bg_msg_incoming);
            contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        final HashMap<String, String> msgMap = OnconIMMessage.parseExtMsg(message.textContent);
        final LiveInfo info = new LiveInfo();
        liveInfo = info;
        info.liveId = msgMap.get("liveId");
        String comment = msgMap.get("content");
        liveName = msgMap.get("liveName");
        liveStartTime = msgMap.get("liveStartTime");
        liveCreator = msgMap.get("liveCreator");

        try {
            // Any decode failure is only logged, so the comment line keeps whatever text it held
            // before.
            commentView.setText(new String(Base64Util.decode(comment)));
        } catch (Throwable th) {
            Log.error(th);
        }

        try {
            // INVISIBLE rather than GONE keeps the space of the name and time lines, so the bubble
            // does not change size when they appear.
            nameView.setVisibility(View.INVISIBLE);
            startTimeView.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(liveName)) {
                LiveStarter.getInstance().queryLiveInfo(info, new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // The fetched creator, start time and live name are appended to the
                            // message text as |||key=value pairs before the message is stored
                            // again.
                            message.textContent = message.textContent + "|||liveCreator=" + info.liveCreatorUsername
                                    + "|||liveStartTime=" + info.liveStartTime + "|||liveName=" + info.liveName;
                            // Uses whatever onconId holds when the callback runs, so setOnconId
                            // has to be called before the query returns.
                            CircleManager.getInstance().storeLiveMessage(onconId, message);
                            // The view may have been rebound to another message meanwhile.
                            if (info == liveInfo) {
                                liveCreator = info.liveCreatorUsername;
                                liveStartTime = info.liveStartTime;
                                liveName = info.liveName;
                                bindLiveInfo();
                            }
                        }
                    }
                });
            } else {
                bindLiveInfo();
            }
        } catch (Throwable th) {
            Log.error(th);
        }

    }

    public void setOnconId(String onconId) {
        this.onconId = onconId;
    }

    /**
     * Run by every constructor; it inflates the layout and caches the child views and padding that
     * setMessage and bindLiveInfo need.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_livecomment, this);
        nameView = findViewById(R.id.name);
        commentView = findViewById(R.id.comment_content);
        startTimeView = findViewById(R.id.startTime);
        LinearLayout layout = findViewById(R.id.live_info);
        contentLayout = findViewById(R.id.content);

        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        ((LayoutParams) layoutParams).width = BaseActivity.screenWidth * 2 / 3;
        paddingLeft = contentLayout.getPaddingLeft();
        paddingRight = contentLayout.getPaddingRight();
        paddingTop = contentLayout.getPaddingTop();
        paddingBottom = contentLayout.getPaddingBottom();
    }

    /**
     * Builds the name line from the creator's display name and liveName through a string resource,
     * then makes its last characters clickable to open the live room.
     */
    public final void bindLiveInfo() {
        String creator = CircleManager.getInstance().getContactCache().getDisplayName(liveCreator);
        SpannableStringBuilder span = new SpannableStringBuilder();
        final String displayName = getResources().getString(R.string.msg_live_comment_name, creator, liveName);
        span.append(displayName);

        ClickableSpan onconUrlSpan = new ClickableSpan() {

            //自定义单击事件
            @Override
            public void onClick(View view) {
                LiveStarter.getInstance().openLiveRoom(liveInfo.liveId);
            }

            //自定义更新ds
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //设置颜色
                ds.setColor(Color.parseColor("#147AE2"));
                //取消下划线
                ds.setUnderlineText(false);
            }
        };

        // The clickable range covers as many trailing characters as the normalized live name has,
        // so the resource string must end with the name. For example, a 20-character line ending
        // in "Talk" gives a span from 16 to 20.
        int start = displayName.length() - StringUtils3.normalize(liveName).length();
        int end = displayName.length();
        span.setSpan(onconUrlSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameView.setText(span);
        // A ClickableSpan only receives taps once the TextView has a LinkMovementMethod.
        nameView.setMovementMethod(LinkMovementMethod.getInstance());
        nameView.setText(span);

        startTimeView.setText(getResources().getString(R.string.msg_live_comment_start_time, liveStartTime));
        nameView.setVisibility(View.VISIBLE);
        startTimeView.setVisibility(View.VISIBLE);
    }
}
