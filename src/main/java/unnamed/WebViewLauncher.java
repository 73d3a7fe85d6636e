package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewLauncher extends BaseAppHelper {

	public PublicAccountManager bridge = new PublicAccountManager(context);

	public WebViewLauncher(Context context) {
		super(context);
	}

	@Override
	public void initStore() {

	}

	@Override
	public void afterInit() {

	}

	public void openUrl(String url, String title, boolean isMobileno,
			String key, String userName) throws JSONException {
		openUrlWithTitle("", url, title, isMobileno, key, userName);
	}

	public void openUrlWithTitle(String appId, String url, String title,
			boolean isMobileno, String key, String userName)
			throws JSONException {
		Intent intent;

		if (!TextUtils.isEmpty(url)) {
			if (url.indexOf("d1ea3d6dce37eaf0=") >= 0) {

				StringBuffer param = new StringBuffer();
				param.append(url.substring(0, url.indexOf("d1ea3d6dce37eaf0=")));
				param.append("param=");// 参数名称
				String gz_id = url.substring(url.indexOf("d1ea3d6dce37eaf0=")
						+ "d1ea3d6dce37eaf0=".length());
				bridge.openAccount("gz_" + gz_id);
			} else if (url.indexOf("ukoow300hgoe5umc=") >= 0) {

				// 默认参数的URL
				StringBuffer param = new StringBuffer();
				param.append(url.substring(0, url.indexOf("ukoow300hgoe5umc=")));
				param.append("param=");// 参数名称

				String source = DeviceInfoTask.buildDeviceInfoJson();

				source = source.replace("${mobileno}", StringUtils2
						.nullToEmpty(AccountManager.getCurrentAccount().getMobileNo()));

				param.append(CryptoUtils.encrypt(source,
						"YOUR_SERVER_ACCESS_KEY"));

				intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("url", param.toString());
				intent.putExtra("title", title);
				intent.putExtra("app_id", appId);
				context.startActivity(intent);

			} else if (url.indexOf("yixin=1") >= 0){// 移信添加逻辑
				intent = new Intent(context, WebViewActivity.class);
				url = url.replace("${mobileno}", StringUtils2
						.nullToEmpty(AccountManager.getCurrentAccount().getMobileNo()));
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				intent.putExtra("app_id", appId);
				context.startActivity(intent);
			} else if (isMobileno) {
				if (TextUtils.isEmpty(key)) {
					intent = new Intent(context, WebViewActivity.class);
					url = url.replace("${mobileno}", StringUtils2
							.nullToEmpty(AccountManager.getCurrentAccount().getMobileNo()));
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					intent.putExtra("app_id", appId);
					context.startActivity(intent);
				} else {
					intent = new Intent(context, WebViewActivity.class);

					String mobileno = StringUtils2
							.nullToEmpty(AccountManager.getCurrentAccount()
									.getMobileNo());
					String e_mobileno = CryptoUtils.encrypt(mobileno, key);

					String enterCode = MyApplication.getInstance().appSession
							.getEnterCode();
					String e_enterCode = CryptoUtils
							.encrypt(enterCode, key);

					url = url.replace("${mobileno}", mobileno)
							.replace("${e_mobileno}", e_mobileno);

					String imei = "";
					try {
						imei = PhoneUtils
								.getDeviceId(MyApplication.getInstance());
					} catch (Exception e) {
					}
					String e_imei = CryptoUtils.encrypt(imei, key);

					String e_notesid = CryptoUtils
							.encrypt(MyApplication.getInstance().appSession
									.getNotesId(), key);

					url = url
							.replace("${e_imei}", e_imei)
							.replace("${e_enter_code}",
									e_enterCode)
							.replace("${e_notesid}", e_notesid)
							.replace("${e_name}",
									CryptoUtils.encrypt(userName, key))
							.replace(
									"${e_yyyyMMddHHmmssSSS}",
									CryptoUtils.encrypt(
											DateUtils.getTimestampMillis(),
											key))
							.replace(
									"${e_username}",
									CryptoUtils.encrypt(AccountManager.getCurrentAccount()
											.getUsername(), key));

					if (url.indexOf("abcaf40ec8441ce3") >= 0) {
						String password = AccountManager.getCurrentAccount().getPassword();
						String entercode = MyApplication.getInstance().appSession
								.getEnterCode();
						String loginJson = buildLoginJson(mobileno, password,
								entercode);

						url = url.replace(
								"abcaf40ec8441ce3",
								CryptoUtils
										.encrypt(
												loginJson,
												"YOUR_LOGIN_ACCESS_KEY"));
					}

					intent.putExtra("url", url);
					intent.putExtra("title", title);
					intent.putExtra("app_id", appId);
					context.startActivity(intent);
				}
			} else {
				intent = new Intent(context, WebViewActivity.class);
				url = url.replace("${mobileno}", StringUtils2
						.nullToEmpty(AccountManager.getCurrentAccount().getMobileNo()));
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				intent.putExtra("app_id", appId);
				context.startActivity(intent);
			}
		}
	}

	public static String buildLoginJson(String mobileno, String password,
			String entercode) {

		JSONObject json = new JSONObject();
		try {
			json.put("mobile", mobileno);
			json.put("password", password);
			json.put("entercode", entercode);

		} catch (JSONException e) {
			LogUtil.error(FriendCircleConstants.TAG, e.getMessage(), e);
		}

		return json.toString();
	}
}
