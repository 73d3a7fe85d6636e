package com.ralreno.oncon.transferm;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.SmsForwardTarget;

/**
 * The SMS forwarding setting of the phone: the number received SMS go to while it is open
 * (SmsTransferReceiver forwards them).
 */
public class MessageTransferHelper {

    private static final String PREFS = "sms_transfer";

    private final SharedPreferences prefs;

    public MessageTransferHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Forwarding on, to target.phone. */
    public void open(SmsForwardTarget target) {
        prefs.edit().putString("phone", target.phone).putString("status", target.status).commit();
    }

    /** Forwarding off. */
    public void close() {
        prefs.edit().clear().commit();
    }

    /** The forwarding target, null while forwarding is off. */
    public SmsForwardTarget getTarget() {
        String phone = prefs.getString("phone", null);
        if (phone == null) {
            return null;
        }
        SmsForwardTarget target = new SmsForwardTarget();
        target.phone = phone;
        target.status = prefs.getString("status", "0");
        return target;
    }
}
