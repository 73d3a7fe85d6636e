/*
 * Shows the notice that a live broadcast has started as one line of plain black text, filled from
 * the liveName in the extended message text through a string resource.
 */
package com.ralreno.oncon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;

import java.util.HashMap;

import unnamed.JsonMapParser;
import unnamed.MessageView;

@SuppressLint("AppCompatCustomView")
public class MsgLiveStartView extends TextView implements MessageView {

    public MsgLiveStartView(Context context) {
        super(context);
        initView();
    }

    public MsgLiveStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MsgLiveStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.BLACK);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // The maximum width leaves room for the avatar and the left and right margins, so long
        // live names wrap instead of pushing past the screen edge.
        setMaxWidth(BaseActivity.screenWidth - JsonMapParser.avatarSpace - JsonMapParser.rightSpace - JsonMapParser.leftSpace);
    }

    @Override
    public void setMessage(SIXmppMessage message) {
        HashMap<String, String> msgMap = OnconIMMessage.parseExtMsg(message.textContent);
        String liveName = msgMap.get("liveName");
        // Unlike the end notice, this line has no clickable part; only the live name from the
        // message changes the text.
        String displayName = getResources().getString(R.string.msg_live_start_msg, liveName);
        setText(displayName);
    }
}
