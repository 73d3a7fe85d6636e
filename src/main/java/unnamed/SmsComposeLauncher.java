/*
 * Opens the SMS composer for number with a prefilled body and reports whether that activity
 * launched; true does not mean a message was sent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.ralreno.oncon.R;

public class SmsComposeLauncher {

	public static boolean sendSms(Context context, String number, String message){
		boolean success = false;
		try {
			Intent intent = new Intent();  
	        intent.setAction("android.intent.action.SENDTO");  
	        intent.setData(Uri.parse("smsto:"+number));  
	        intent.putExtra("sms_body", StringUtils2.encode(message));// 短信内容
	        context.startActivity(intent);
	        success = true;
		} catch (Exception e) {//跳转短信编辑页失败
			try {
				Toast.makeText(context, R.string.no_right_sendsms, Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
				//忽略
			}
		}
		
		return success;
		
	}
	
}
