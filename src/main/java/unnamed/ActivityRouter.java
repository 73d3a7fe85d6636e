/*
 * Maps a short type keyword to the fully qualified class name of an Activity, as a string, so a
 * caller can start that screen by name. The keyword is trimmed and compared case-sensitively
 * against nine fixed keywords, each tied to one of the static name fields.
 */
package unnamed;

/**
 * 功能请点击console 模块机构标识 跳转Activity Router
 */
public class ActivityRouter {

	
	private static String signInActivityName = "com.ralreno.oncon.app.attence.SignInActivity";
	private static String signOutActivityName = "com.ralreno.oncon.app.attence.SignOutActivity";

	private static String instantMeetingActivityName = "com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity";

	
	private static String smsActivityName = "com.ralreno.mas.activity.SMSActivity";
	private static String mmsActivityName = "com.ralreno.mas.activity.MMSActivity";
	private static String historyActivityName = "com.ralreno.mas.activity.MsgHistoryActivity";
	private static String enterpriseEditTreeActivityName="com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity";
	private static String orgActivityName = "com.ralreno.oncon.app.contact.customer.OrgActivity";
	private static String mallListActivityName = "com.ralreno.oncon.app.mall.MallListActivity";
		
	public static String getActivityClassName(String type) {
		
		String activityName = null;
		// trim() is called directly, so a null type throws NullPointerException, while padded
		// input such as " sms " still matches.
		String msgType = type.trim();
		
		if ("sign_in".equals(msgType)) {
			activityName = signInActivityName;
		} else if ("sign_out".equals(msgType)) {
			activityName = signOutActivityName;
		} else if ("meeting".equals(msgType)) {
			activityName = instantMeetingActivityName;
		} else if ("sms".equals(msgType)) {
			activityName = smsActivityName;
		} else if ("mms".equals(msgType)) {
			activityName = mmsActivityName;
		}  else if ("history".equals(msgType)) {
			activityName = historyActivityName;
		} else if ("contact_enterprise".equals(msgType)) {
			activityName = enterpriseEditTreeActivityName;
		} else if ("contact_customer".equals(msgType)) {
			activityName = orgActivityName;
		} else if ("mall".equals(msgType)) {
			activityName = mallListActivityName;
		}
		
		// Stays null when no keyword matches, for example an empty string or a differently cased
		// "SMS", so callers must handle null.
		return activityName;
	}
}
