/*
 * Send-code action that logs analytics events, saves the country code, builds the account number
 * and checks it through ApiClientWrapper, whose result VerifyCodeCallback then forwards.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity1;
import com.umeng.analytics.MobclickAgent;

public class SendVerifyCodeListener implements DialogInterface.OnClickListener{
	public SendVerifyCodeListener(RegisterActivity1 activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		//收集发送验证码统计   总次数
		Analytics.recordEvent(activity.getApplicationContext(), EventIds.SEND_VERIFY_CODE, null, null);

		/** 渠道信息统计 */
		MobclickAgent.onEvent(activity, "oncon_register_sendvalcode");
		// 将注册的国家代码保存起来
		String country = activity.countryCodeText.getText().toString().trim().replace("+", "00");
		// The country code has "+" replaced by "00" before it is saved, so "+86" is stored as
		// "0086".
		AccountManager.getInstance().setCountryCode(country);
		String phoneNum = activity.phoneNumberText.getText().toString().trim();
		String number = "";
		// For 0086 the bare phone number is used, and any other code is prefixed: for example,
		// "0044" and "7911" give "00447911".
		if(country.equals("0086")){
			number = phoneNum;
		}else{
			number = country + phoneNum;
		}
		// 检测用户账号是否可用
		new ApiClientWrapper(activity, new VerifyCodeCallback(this)).queryByName(number);

	}

	final RegisterActivity1 activity;
}
