package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

/**
 * The line under a received message that says where it came from: in a group the sender's name,
 * and the kind of device it was sent from when that is not a phone of this app's own kind
 * (Android). {@link #shouldShow} tells whether there is anything to show.
 */
public class MsgDeviceView extends TextView {

    public boolean shouldShow = false;
    private String fromName;

    public MsgDeviceView(Context context) {
        super(context);
        // Only this constructor sets 12 sp; an inflated view keeps the size from its layout.
        setTextSize(12);
    }

    public MsgDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFromName(String name) {
        this.fromName = name;
    }

    public void setMessage(SIXmppMessage message) {
        StringBuilder text = new StringBuilder();
        if (fromName != null && fromName.length() > 0) {
            text.append(fromName);
        }
        // Messages from Android devices get no device part.
        if (message.device != null && message.device != SIXmppMessage.Device.DEVICE_ANDROID) {
            if (text.length() > 0) {
                text.append(' ');
            }
            String kind = message.device.name();
            // Shows the enum name with its 7-character "DEVICE_" prefix removed.
            text.append(getContext().getString(R.string.im2_message_from_device,
                    kind.startsWith("DEVICE_") ? kind.substring(7) : kind));
        }
        shouldShow = text.length() > 0;
        setText(text);
        // fromName applies to one message only, so it has to be set again before each setMessage.
        fromName = null;
    }
}
