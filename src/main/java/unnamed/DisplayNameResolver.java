/*
 * Turns a phone number or account id into the name to show, trying in turn fixed service numbers,
 * a shared cache, public accounts, contact groups, enterprise members, phone contacts and a
 * region-name cache, and otherwise falling back to a masked number. resolveName reads the DAOs
 * that initStore creates; afterInit drops them and empties the cache. The class also decides
 * whether a number is visible, either locally or through VisibilityChecker, and starts
 * DetailFetcher to get staff details.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录显示名称缓存
 * 优先级: 公众号 > 群分组 > 通讯录 > 本地联系人 > 到达的区域名字缓存查询 > 号码
 */
public class DisplayNameResolver extends BaseAppHelper {

	private MemberDao contactDao;
	private ContactsProvider blockListDao;
	private ContactGroupDao cardDao;
	private PublicAccountManager gzDao;

	/**
	 * Static, so every instance shares it; it maps the queried number to the resolved name and
	 * holds at most maxCacheSize entries.
	 */
	private static HashMap<String, String> nameCache;
	private static int maxCacheSize = 100;
	public static String messageCenterNumber2 = "800";
	public static String messageCenterNumber4 = "901";
	private static final String nickSuffix = MyApplication.getInstance().getString(
			R.string.nick_suffix);

	public DisplayNameResolver(Context ctx) {
		super(ctx);
	}

	@Override
	public void initStore() {
		contactDao = new MemberDao(AccountManager.getInstance()
				.getDatabase());
		blockListDao = ContactsProvider.getInstance(context);
		cardDao = new ContactGroupDao(AccountManager.getInstance()
				.getDatabase());
		gzDao = new PublicAccountManager(MyApplication.getInstance());
	}

	@Override
	public void afterInit() {
		contactDao = null;
		blockListDao = null;
		cardDao = null;
		ContactsProvider.clearInstance();

		if (nameCache != null) {
			nameCache.clear();
		}
		nameCache = null;
	}

	public String getDisplayName(String number) {
		return resolveName(number, false, false);
	}

	/*
	 * isDirectName 直接使用传入的号码查询到达的区域（否则先规范化号码） resolvePenName 为区域名字缓存中查到的名称添加昵称后缀
	 */
	public String resolveName(String number, boolean isDirectName,
			boolean resolvePenName) {
		// The masked number is the default result: it is returned as is for unknown "gz" ids, and
		// passed through stripCountryCode when every lookup misses or throws.
		String name = ChatMessageUtils.maskPhoneNumber(number);
		try {
			if (BlankChecker.isBlank(number)) {
				return "";
			}

			// Fixed service numbers are answered before the cache is consulted and are never
			// cached.
			if (messageCenterNumber2.equals(number)) {
				return context.getString(R.string.messageCenter_2);
			}
			if (AppConstants.FEEDBACK_ACCOUNT.equals(number)) {
				return context.getString(R.string.feedback);
			}
			if (messageCenterNumber4.equals(number)) {
				return context.getString(R.string.messageCenter_4);
			}

			if (nameCache == null) {
				nameCache = new HashMap<String, String>();
			}

			if (nameCache.containsKey(number)) {
				return nameCache.get(number);
			}

			// 公众号
			if (number.startsWith("gz")) {
				// Ids starting with "gz" are resolved only as public accounts; a miss returns the
				// masked id without trying the later sources.
				PublicAccount gzItem = gzDao.getAccount(number);
				if (gzItem != null && !StringUtils2.isEmpty(gzItem.name)) {
					name = gzItem.name;
					putCache(number, name);
					return name;
				} else {
					return name;
				}
			}

			// 群分组
			ContactGroup card = cardDao.findGroupByNumber(number);
			if (card != null) {
				name = card.name;
				putCache(number, name);
				return name;
			}

			// 通讯录
			List<Member> members = contactDao.searchByMobile(number);
			if (members != null && members.size() > 0) {
				for (Member member : members) {
					// A returned member counts only if its mobile, office phone or home phone
					// equals the number exactly; otherwise the phone contacts are tried.
					if (number.equals(member.mobile)
							|| number.equals(member.officePhone)
							|| number.equals(member.homePhone)) {
						name = member.name;
						putCache(number, name);
						return name;
					}
				}
			}

			List<PhoneBookContact> blockList = null;
			blockList = blockListDao.searchContacts(StringUtils2.digitsOnly(number));
			if (blockList != null && blockList.size() > 0) {
				for (PhoneBookContact item : blockList) {
					// Builds a local form of the number to compare with the contact's stored
					// mobile. With country code "00254", "00254712345678" gives "0" plus
					// "712345678", which is "0712345678". With code "0086", "0086138" becomes
					// "138".
					String nationalNumber = "0";

					if ("00254".equals(AccountManager.getInstance()
							.getCountryCode()))//肯尼亚电话号码特殊处理
						nationalNumber += number.replaceFirst(AccountManager
								.getInstance().getCountryCode(),
								"");
					else
						nationalNumber = number.replaceFirst(AccountManager
								.getInstance().getCountryCode(),
								"");
					// A leading "00" becomes "+", so "0044207" is also compared as "+44207".
					String plusNumber = number;
					if (number.startsWith("00"))
						plusNumber = number.replaceFirst("00", "+");

					// A leading "0" is added to the stored number's digits so it can be compared
					// with nationalNumber.
					String storedNumber = "0"
							+ StringUtils2.digitsOnly(item.mobile);

					if (number.equals(item.mobile) || nationalNumber.equals(item.mobile) || nationalNumber.equals(storedNumber)
							|| plusNumber.equals(item.mobile)) {
						name = item.name;
						putCache(number, name);
						return name;
					}
				}
			}

			// With isDirectName the region cache is queried with the number as given, otherwise
			// with its normalizeKey form. Region names are never cached, and nickSuffix is
			// appended when resolvePenName is set.
			if (isDirectName) {
				String regionName = RegionNameCache.getInstance().getName(number,
						null);

				if (!StringUtils2.isEmpty(regionName)) {
					if (resolvePenName) {
						regionName += nickSuffix;
					}
					return regionName;
				}
			} else {
				String regionName = RegionNameCache.getInstance().getName(StringUtils2.normalizeKey(number), null);

				if (!StringUtils2.isEmpty(regionName)) {
					if (resolvePenName) {
						regionName += nickSuffix;
					}
					return regionName;// 不缓存
				}
			}
		} catch (Exception ex) {
			Log.e(AppConstants.LOG_TAG, ex.getMessage(), ex);
		}

		name = ChatMessageUtils.stripCountryCode(name);
		return name;
	}

	private void putCache(String number, String name) {
		if (nameCache == null) {
			nameCache = new HashMap<String, String>();
		}
		// At the limit, one entry is dropped before inserting: whichever key the HashMap iterator
		// yields first, which need not be the oldest.
		if (nameCache.size() >= maxCacheSize) {
			nameCache.remove(nameCache.keySet().iterator().next());
		}
		nameCache.put(number, name);
	}

	public interface VisibleCallback {
		void showToast(int point);
	}

	public interface DetailCallback {
		public void onResult(EmployeeDetail employee);
	}

	/**
	 * Reports 0 for a number saved in phone contacts. Otherwise the first enterprise member found
	 * is checked on a VisibilityChecker thread, and 1 is reported when no member exists.
	 */
	public void checkVisible(String phone, VisibleCallback callback) {
		if (ContactsProvider.getInstance(MyApplication.getInstance())
				.isNumberSaved(phone)) {
			// 是联系人，可见
			if (callback != null) {
				callback.showToast(0);
			}
		} else {
			MemberDao contactDao = new MemberDao(
					AccountManager.getInstance().getDatabase());
			List<Member> members = contactDao.searchMembers(phone);
			if (members != null && members.size() > 0) {
				Member m = members.get(0);
				checkVisibleAsync(m, callback);
			} else {
				// 不是通讯录，不可见
				if (callback != null) {
					callback.showToast(1);
				}
			}
		}
	}

	/**
	 * A synchronous, offline form of checkVisible: an enterprise member counts as visible without
	 * asking the server, but only when checkContactDb is true.
	 */
	public static boolean isVisible(String phone, boolean checkContactDb) {
		if (ContactsProvider.getInstance(MyApplication.getInstance())
				.isNumberSaved(phone)) {
			// 是联系人，可见
			return true;
		} else {
			if (checkContactDb) {
				MemberDao contactDao = new MemberDao(
						AccountManager.getInstance().getDatabase());
				List<Member> members = contactDao.searchMembers(phone);
				if (members != null && members.size() > 0) {
					// 是通讯录，可见
					return true;
				}
			}

			// 不可见
			return false;
		}
	}

	public void checkVisibleAsync(Member member, VisibleCallback callback) {
		VisibilityChecker c = new VisibilityChecker(this, member, callback);
		c.start();
	}

	/**
	 * The callback fires on the DetailFetcher thread, not the caller's, so any UI work inside it
	 * has to be posted to the main thread.
	 */
	public void fetchDetailAsync(Member member, DetailCallback callback) {
		DetailFetcher c = new DetailFetcher(this, member, callback);
		c.start();
	}
}
