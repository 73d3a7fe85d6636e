/*
 * Shows the place text of a location message. setMessage centers its content vertically, makes the
 * text white, and shows the first value JsonMapParser.parseLocation returns, or the im_loc_error
 * string when that value is missing. messageLocationAttr is only stored and returned through its
 * setter and getter; setMessage does not touch it.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

import unnamed.JsonMapParser;
import unnamed.MessageView;

public class LocationView extends LinearLayout implements MessageView {

    public TextView locationText;

    public String messageLocationAttr;

    public LocationView(Context context) {
        super(context);
        initView();
    }

    public LocationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_location, this);
        locationText = findViewById(R.id.message_location_attr);
    }

    public String getMessage_location_attr() {
        return messageLocationAttr;
    }

    @Override
    public void setMessage(SIXmppMessage msg) {

        this.setGravity(Gravity.CENTER_VERTICAL);
        // 0xffffffff is opaque white in ARGB.
        locationText.setTextColor(0xffffffff);

        String[] loc = JsonMapParser.parseLocation(msg.textContent);
	    // A null result or a null first element shows the error text; elements after the first are
	    // not read here.
	    if(loc != null && loc[0] != null){
            if (msg.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE) {
                locationText.setText(loc[0]);
            } else {
                locationText.setText(loc[0]);
            }
        }else {
            locationText.setText(R.string.im_loc_error);
        }

    }

    public void setMessage_location_attr(String messageLocationAttr) {
        this.messageLocationAttr = messageLocationAttr;
    }
}
