/*
 * Shows the notice that a live broadcast has ended as a single text line, ending in a clickable
 * action. setMessage reads the creator, live name, saved flag and id from the extended message
 * text and picks between two texts. A viewer who is not the creator, for a live not marked as
 * unsaved, gets the playback wording, and a tap opens the live room. The creator, or anyone when
 * liveSaved is "0", gets the details wording, and a tap opens the live detail page.
 */
package com.ralreno.oncon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.data.AccountData;

import java.util.HashMap;

import unnamed.CircleManager;
import unnamed.JsonMapParser;
import unnamed.LiveStarter;
import unnamed.MessageView;

@SuppressLint("AppCompatCustomView")
public class MsgLiveEndView extends TextView implements MessageView {
    public MsgLiveEndView(Context context) {
        super(context);
        initView();
    }

    public MsgLiveEndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MsgLiveEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // Caps the text width at the screen width minus the left and right margins taken from
        // JsonMapParser.
        setMaxWidth(BaseActivity.screenWidth - JsonMapParser.rightSpace - JsonMapParser.leftSpace);
    }

    @Override
    public void setMessage(SIXmppMessage message) {
        HashMap<String, String> msgMap = OnconIMMessage.parseExtMsg(message.textContent);
        final String liveCreatorUsername = msgMap.get("liveCreatorUsername");
        String liveName = msgMap.get("liveName");
        final String liveSaved = msgMap.get("liveSaved");
        final String liveId = msgMap.get("liveId");

        String creator = CircleManager.getInstance().getContactCache().getDisplayName(liveCreatorUsername);
        SpannableStringBuilder span = new SpannableStringBuilder();
        String displayName = getResources().getString(R.string.msg_live_end_msg, creator, liveName);
        String actionName = null;
        // A missing liveSaved value is not equal to "0", so it takes the playback branch just as a
        // saved live does.
        if (!AccountData.getInstance().getBindphonenumber().equals(liveCreatorUsername) && !"0".equals(liveSaved)) {
            displayName = getResources().getString(R.string.msg_live_end_msg_saved, creator, liveName);
            actionName = getResources().getString(R.string.msg_live_view_playback);
        } else {
            displayName = getResources().getString(R.string.msg_live_end_msg, creator, liveName);
            actionName = getResources().getString(R.string.msg_live_view_detail);
        }
        span.append(displayName);

        ClickableSpan clickSpan = new ClickableSpan() {
            //自定义单击事件
            @Override
            public void onClick(View view) {
                // The same test runs again on tap against the account at that moment, so what the
                // tap opens always matches the rule used to build the text.
                if (!AccountData.getInstance().getBindphonenumber().equals(liveCreatorUsername) && !"0".equals(liveSaved)) {
                    LiveStarter.getInstance().openLiveRoom(liveId);
                } else {
                    LiveStarter.getInstance().openLiveDetail(liveId);
                }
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

        // The span covers as many trailing characters as the action label has, so the chosen
        // message string is expected to end with text of that length.
        int start = displayName.length() - actionName.length();
        int end = displayName.length();
        span.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
        // The link movement method is what lets the ClickableSpan receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(span);
    }
}
