/*
 * Shows a card for a message that invokes an offline web app, with the app title and a text body
 * inside a bubble. init inflates the layout once and fixes the bubble width. setMessage picks the
 * outgoing or incoming background and, only for the invoke-offline-webapp content type, fills the
 * title and body from the message's extension fields.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.data.PersonAppData;

import java.util.HashMap;

import unnamed.AppClickHandler;
import unnamed.MessageView;

/**
 * 唤起用户端应用
 */
public class MsgOfflineWebappView extends LinearLayout implements MessageView {

    public TextView titleView;
    public TextView briefView;
    public LinearLayout contentLayout;

    public MsgOfflineWebappView(Context context) {
        super(context);
        init();
    }

    public final void init() {
        Context context = getContext();

        LayoutInflater.from(getContext()).inflate(R.layout.message_offlinewebapp, this);

        titleView = (TextView) findViewById(R.id.title);
        ImageView image = (ImageView) findViewById(R.id.image);
        briefView = (TextView) findViewById(R.id.brief);
        contentLayout = (LinearLayout) findViewById(R.id.content);

        // The bubble is two thirds of the screen width, e.g. 720 px on a 1080 px wide screen; the
        // multiply happens before the integer division.
        LinearLayout.LayoutParams contentLayoutparams = new LinearLayout.LayoutParams(BaseActivity.screenWidth * 2 / 3,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentLayoutparams);
    }

    @Override
    public void setMessage(SIXmppMessage message) {
        AppClickHandler actionHandler = new AppClickHandler(getContext());
        // The background is chosen on every bind, so a recycled view switches correctly between
        // sent and received.
        if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
            contentLayout.setBackgroundResource(R.drawable.bg_msg_outgoing);
        } else {
            contentLayout.setBackgroundResource(R.drawable.bg_msg_incoming);
        }

        // For other content types only the background changes, and the previous title and body
        // text stay in place.
        if (message.contentType == SIXmppMessage.ContentType.TYPE_INVOKE_OFFLINE_WEBAPP) {
            HashMap<String, String> map = OnconIMMessage.parseExtMsg(message.textContent);
            String appid = map.get("appid");
            String url = map.get("path");
            String appname = map.get("appname");

            // appname is optional Base64 without line wrapping, so it is decoded only when
            // non-empty; content is decoded with no such check.
            if (!TextUtils.isEmpty(appname)) {
                appname = new String(Base64.decode(appname, Base64.NO_WRAP));
            }
            String content = map.get("content");
            content = new String(Base64.decode(content, Base64.NO_WRAP));

            // Title priority: the locally known app's name, then the decoded appname, then
            // "AppId:" plus the raw id, e.g. "AppId:42" when neither exists.
            PersonAppData personApp = actionHandler.getPersonAppHelper().findApp(appid);
            titleView.setText(personApp == null ? (TextUtils.isEmpty(appname) ? "AppId:" + appid : appname) : personApp.app_name);
            briefView.setText(content);
        }
    }

    public MsgOfflineWebappView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MsgOfflineWebappView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgOfflineWebappView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
