package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validates the account, then runs the SMS or MMS send task and reports results through handler
 * and callback.
 */
public class SmsSendDialog extends BaseAppHelper implements
		DialogInterface.OnCancelListener {

	/**
	 * ResultHandler reads this to show the success toast or failure dialog.
	 */
	Handler handler;

	private ResultCallback callback;

	private MessageApi config = new MessageApi(context);

	public SmsSendDialog(Context context) {
		super(context);
		handler = new ResultHandler(this);
	}

	public interface ResultCallback {

		/**
		 * 注册狀態
		 *
		 * @param result 返回，1是失败
		 */
		void onResult(String result, AccountManager account);
	}

	@Override
	public void initStore() {
	}

	@Override
	public void afterInit() {
	}

	/**
	 * Checks username first, then password; either missing shows a toast and reports "1" without
	 * sending.
	 */
	public void register(final AccountManager account, final String members, final String title,
						 final String content, final String image, final boolean showProgress) {
		if (!hasCredentials(account)) {
			return;
		}
		SmsTaskRunner task = new SmsTaskRunner(context, new RegisterCallback(this));
		task.setShowProgress(showProgress);

		final String enterCode = MessageApi.enterCode;
		final String loginName = account.getMobileNumber();
		// Only an all-digit mobile number is sent; any other, including empty, is silently dropped
		// with no callback.
		Pattern pattern = Pattern.compile("^[0-9]+$");
		Matcher matcher = pattern.matcher(loginName);

		if (matcher.matches()) {
			task.sendMms(enterCode, loginName, members, title, content, image);
		}
	}

	/**
	 * Like register, but sends an SMS from the session user id to the login number.
	 */
	public void login(final String userId, final String loginId, final AccountManager account, final boolean showProgress) {
		if (!hasCredentials(account)) {
			return;
		}
		SmsTaskRunner task = new SmsTaskRunner(context, new SmsLoginCallback(this));

		task.setShowProgress(showProgress);

		final String loginName = MyApplication.getInstance().userSession.getUserId();
		final String text = account.getLoginNumber();
		// A non-digit login number means nothing is sent and no result is reported.
		Pattern pattern = Pattern.compile("^[0-9]+$");
		Matcher matcher = pattern.matcher(text);

		if (matcher.matches()) {
			task.sendSms(loginName, text, userId, loginId);
		}
	}

	/**
	 * Username first, then password: either missing shows a toast, reports "1" and answers false.
	 */
	private boolean hasCredentials(AccountManager account) {
		if (StringUtils2.isEmpty(account.getUsername())) {
			Toast.makeText(context,
					context.getString(R.string.please_enter)
							+ context.getString(R.string.username_or_mobile),
					Toast.LENGTH_SHORT).show();
			// callback must be set before calling, or this throws.
			callback.onResult("1", account);
			return false;
		} else if (StringUtils2.isEmpty(account.getPassword())) {
			Toast.makeText(
					context,
					context.getString(R.string.please_enter) + context.getString(R.string.password),
					Toast.LENGTH_SHORT).show();
			callback.onResult("1", account);
			return false;
		}
		return true;
	}

	public ResultCallback getCallback() {
		return callback;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
