/*
 * Replaces the process's default uncaught-exception handler with one shared instance and keeps the
 * previous handler in defaultHandler. On a crash it reports and logs the throwable, pauses for
 * three seconds on the crashing thread, then shuts the app down through BroadcastHelper and the
 * application's activity manager. init must run once with a Context before any crash, because the
 * report uses that context.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	//单例模式
	private static CrashHandler instance;
	private Context context;

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	//システムデフォルトの例外処理
	private Thread.UncaughtExceptionHandler defaultHandler;

	public void init(Context context) {
		this.context = context;

		// システムデフォルトの例外処理を取得。
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// スレッドが未処理の例外状態ハンドラにより制御されるときのデフォルト処理を設定。
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		if (!handleException(ex) && defaultHandler != null) {

			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// 終了前に少し待つ
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(AppConstants.text25,e.getMessage(), e);
			}

			BroadcastHelper.unregisterReceivers();
			BroadcastHelper.stopServices();
			MyApplication.getInstance().activityManager.finishAll();
			BroadcastHelper.clearSession();
			MyApplication.getInstance().activityManager.finishAll();
			BroadcastHelper.clearCache();
			BroadcastHelper.exitApp();
		}
	}

	/**
	 * Reports the throwable to Analytics with the Context from init and logs it. A null throwable
	 * is skipped, and the result is true either way.
	 */
	private boolean handleException(Throwable ex) {
		// 自分の例外処理
		if (ex != null) {
			Analytics.reportError(context, ex);
			Log.e(AppConstants.text25,"CrashHandler:" + ex.getMessage(), ex);
		}
		return true;
	}

}
