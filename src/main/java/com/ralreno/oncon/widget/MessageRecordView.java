/*
 * Shows a forwarded chat-record bubble. setMessage parses the message's ext fields and
 * Base64-decodes a title and a JSON array of entries. It then fills up to two preview lines as
 * "sender:body". Each body is re-parsed into a throwaway SIXmppMessage and formatted through
 * MessageListUtil with the ContactCache fetched at inflation. Decode or JSON errors are only
 * printed, so fields not yet set keep their earlier text.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.onloc.common.util.Base64;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContactCache;
import unnamed.MessageListUtil;
import unnamed.MessageView;

/**
 * 聊天消息View：聊天记录
 */

public class MessageRecordView extends LinearLayout implements MessageView {
    public LinearLayout contentLayout;
    public TextView whoAndWhoView, msg1View, msg2View;

    /**
     * Fetched once in initViews and reused by every formatMessageBody call.
     */
    public ContactCache contactCache;

    public MessageRecordView(Context context) {
        super(context);
        initViews();
    }

    public MessageRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MessageRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_messgaerecord, this);
        contentLayout = findViewById(R.id.content);
        whoAndWhoView = findViewById(R.id.who_and_who);
        msg1View = findViewById(R.id.msg1);
        msg2View = findViewById(R.id.msg2);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Mutates the inflated params object in place to 5/7 of the screen width, e.g. 1080 * 5 /
        // 7 = 771 px with integer division.
        params.width = BaseActivity.screenWidth * 5 / 7;
        contactCache = ContactCache.getInstance(getContext());
    }

    /**
     * Builds a fresh message from the raw body so formatBody sees a parsed message. String.valueOf
     * turns a null result into the text "null" instead of throwing.
     */
    public final String formatMessageBody(String body, boolean isGroupTip) {
        SIXmppMessage message = new SIXmppMessage();
        OnconIMMessage.parseMsgBody(message, body);
        return String.valueOf(MessageListUtil.formatBody(message, contactCache, isGroupTip));
    }

    public void setMessage(SIXmppMessage message) {
        Log.d("MessageRecordView", message.textContent);
        Map<String, String> exts = OnconIMMessage.parseExtMsg(message.textContent);

        try {
            whoAndWhoView.setText(new String(Base64.decode(exts.get("title"))));
            // True only when the whole decoded content equals the group_tip string resource. The
            // flag is passed unchanged to every line's formatting.
            boolean isGroupTip = TextUtils.equals(new String(Base64.decode(exts.get("content"))),
                    getContext().getString(R.string.group_tip));

            JSONArray jsonArray = new JSONArray(new String(Base64.decode(exts.get("content"))));
            JSONObject jsonObject;
            // With exactly one entry only msg1View is written, and msg2View is not touched.
            if (jsonArray.length() == 1) {
                jsonObject = jsonArray.getJSONObject(0);
                msg1View.setText(jsonObject.getString("senderName") + ":" + formatMessageBody(jsonObject.getString("body"), isGroupTip));
            } else {
                // Any other length reads entries 0 and 1 and ignores the rest. An empty array
                // throws JSONException at index 0, which the catch below handles.
                jsonObject = jsonArray.getJSONObject(0);
                msg1View.setText(jsonObject.getString("senderName") + ":" + formatMessageBody(jsonObject.getString("body"), isGroupTip));
                jsonObject = jsonArray.getJSONObject(1);
                msg2View.setText(jsonObject.getString("senderName") + ":" + formatMessageBody(jsonObject.getString("body"), isGroupTip));
            }
        } catch (IOException | JSONException e) {
            // Base64 IOException or malformed JSON lands here. Texts already set before the
            // failure stay as they are.
            e.printStackTrace();
        }
    }
}
