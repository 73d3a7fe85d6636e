/*
 * Background job that sends the same text to each number in turn and posts one result code to the
 * sender's handler: 1 after all sends, 4 for a SecurityException naming SEND_SMS, and 3 for any
 * other failure.
 */
package unnamed;

import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Iterator;

class SmsSendTask implements Runnable {
	final SmsSender sender;
	final ArrayList numbers;
	final String content;

	SmsSendTask(SmsSender sender, ArrayList numbers, String content) {
		this.sender = sender;
		this.numbers = numbers;
		this.content = content;
	}

	@Override
	public void run() {
		SmsManager smsManager = SmsManager.getDefault();
		try {
			if (numbers != null && numbers.size() > 0) {
				Iterator it = numbers.iterator();
				String phone = null;
				// A failure stops the loop, so earlier numbers may already have been sent even
				// though only the failure code is reported.
				while (it.hasNext()) {
					phone = (String) it.next();
					smsManager.sendTextMessage(phone, null, content, null,
							null);

				}
			}

			sender.handler.sendEmptyMessage(1);
		} catch (SecurityException ex) {
			// A SecurityException that does not mention SEND_SMS is reported as a failure.
			String msg = ex.getMessage();
			if (msg != null && msg.indexOf("android.permission.SEND_SMS") >= 0) {
				sender.handler.sendEmptyMessage(4);
			} else {
				sender.handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			sender.handler.sendEmptyMessage(3);
		}
	}

}
