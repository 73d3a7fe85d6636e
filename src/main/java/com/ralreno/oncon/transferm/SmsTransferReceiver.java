package com.ralreno.oncon.transferm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import unnamed.SmsForwardTarget;

/**
 * Forwards each SMS received to the number set on TransferMessageActivity, with its sender in
 * front, while forwarding is on.
 */
public class SmsTransferReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsForwardTarget target = new MessageTransferHelper(context).getTarget();
        if (target == null || !"0".equals(target.status)) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            body.append(message.getMessageBody());
        }
        String text = messages[0].getOriginatingAddress() + ": " + body;
        SmsManager smsManager = SmsManager.getDefault();
        try {
            smsManager.sendMultipartTextMessage(target.phone, null, smsManager.divideMessage(text), null, null);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
