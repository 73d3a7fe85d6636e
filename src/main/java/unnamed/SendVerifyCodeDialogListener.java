/*
 * Resend action in a registration dialog: records the resend analytics event and a MobclickAgent
 * event, dismisses the dialog, then asks the contact manager to register the task activity's
 * account number again.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity1;
import com.umeng.analytics.MobclickAgent;

public class SendVerifyCodeDialogListener implements DialogInterface.OnClickListener {
	public SendVerifyCodeDialogListener(RegisterActivity1.RegisterTask task, RegisterActivity1 activity) {
		this.task = task;
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//收集发送验证码统计   总次数
		Analytics.recordEvent(task.activity.getApplicationContext(), EventIds.RESEND_VERIFY_CODE, null, null);
		dialog.dismiss();
		/** 渠道信息统计 */
		MobclickAgent.onEvent(activity, "oncon_register_sendvalcode");

		((ContactManager) task.activity.contactManager).registerUser(AccountManager.getInstance(), true, RegisterActivity1.getAccountMsisdn(task.activity), new RegisterStepResultListener(this));             
	}

    /**
     * Two activities are kept: the analytics event and the register call use the task's activity,
     * while the MobclickAgent event uses this one.
     */
    final RegisterActivity1.RegisterTask task;
    final RegisterActivity1 activity;
}
