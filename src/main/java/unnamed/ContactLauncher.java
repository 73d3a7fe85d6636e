/*
 * Opens this app's own detail screen for a phone number. openContactByNumber looks the number up
 * among stored members and hands the chosen member to openContactDetail. When nothing matches, it
 * wraps the number and its resolved name in a BlackListEntry for openFriendDetail. Both openers
 * send an action intent limited to the app's package, and they print and swallow any failure.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

/**
 * help class to process open number detail;
 */
public class ContactLauncher extends BaseAppHelper {

	private SettingsDao dataStore;

	@Override
	public void initStore() {
		dataStore = new SettingsDao();
	}

	@Override
	public void afterInit() {

	}

	/**
	 * open detail of the specified number
	 * 
	 * @param number
	 *            the number to show
	 */
	public static void openContactByNumber(Context context, String number) {
		try {
			String bindMobile = MyApplication.getInstance().accountInfo.getBindMobile();

			MemberDao contactDao = new MemberDao(AccountManager
					.getInstance().getDatabase());
			ArrayList<Member> list = contactDao.searchAllByMobile(number);

			if (list != null && list.size() > 0) {
				// When several members share the number, the one whose userId equals the account's
				// bound mobile (ignoring case) wins; otherwise the first match is used.
				Member member = null;
				for (Member m : list) {
					if (!TextUtils.isEmpty(bindMobile)
							&& bindMobile.equalsIgnoreCase(m.userId)) {
						member = m;
						break;
					}
				}
				if (member == null) {
					member = list.get(0);
				}

				if (member != null) {
					openContactDetail(context, member);
					return;
				}
			}

			// No member matched, so the shown name comes from DisplayNameResolver, for example a
			// phone-contact name or the masked number.
			BlackListEntry item = new BlackListEntry();
			item.mobile = number;
			item.name = new DisplayNameResolver(context)
					.getDisplayName(number);
			openFriendDetail(context, item);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openFriendDetail(Context ct, BlackListEntry item) {
		try {
			Intent intent = new Intent("com.ralreno.oncon.frienddetail");
			intent.setPackage(ct.getPackageName());
			intent.putExtra("person", item);
			ct.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openContactDetail(Context ct, Member member) {
		try {
			Intent intent = new Intent("com.ralreno.oncon.contactdetail");
			intent.setPackage(ct.getPackageName());
			intent.putExtra("memberToDetail", member);
			ct.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected ContactLauncher() {
		super(null);
	}
}
