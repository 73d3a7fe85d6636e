/*
 * Sends one SMS to the given number, then inserts a copy into the system sent-SMS provider.
 * Failures go to the activity's handler: message 1 for a SecurityException that mentions SEND_SMS,
 * and 2 for any other exception.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.ralreno.oncon.app.im.ui.IMNewMessageActivity;

public class SendSmsTask implements Runnable {
    final IMNewMessageActivity activity;
    final SmsManager smsManager;
    final String phoneNumber;
    final String body;

    public SendSmsTask(IMNewMessageActivity activity, SmsManager smsManager, String phoneNumber, String body) {
        this.activity = activity;
        this.smsManager = smsManager;
        this.phoneNumber = phoneNumber;
        this.body = body;
    }

    public void run() {
        try {
            Intent intent = new Intent();
            // An empty broadcast intent serves only as the sent-status PendingIntent.
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
            PendingIntent pi = PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            smsManager.sendTextMessage(phoneNumber, null, body, pi, null);
            // 加入到数据库中
            ContentValues values = new ContentValues();
            values.put("address", phoneNumber);
            values.put("body", body);
            // This insert runs only if sendTextMessage returned without throwing.
            activity.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
        } catch (SecurityException e) {
            // A SecurityException that does not mention this permission sends no message at all.
            if (e.getMessage().indexOf("android.permission.SEND_SMS") >= 0) {
                IMNewMessageActivity.getHandler(activity).obtainMessage(
                        1).sendToTarget();
            }
        } catch (Exception e1) {
            IMNewMessageActivity.getHandler(activity).obtainMessage(
                    2).sendToTarget();
        }
    }
}
