/*
 * Runs an ApiCall on a new thread while an optional, cancellable loading dialog shows, and hands
 * the ApiResult to the ResponseCallback given at construction. Subclasses set api to the BaseApi
 * their tasks cast and call, so cancelling the dialog can stop it through api.cancel() before
 * cancelCallback is told.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ralreno.oncon.R;

public class ApiClient implements DialogInterface.OnCancelListener {

	protected ResponseCallback callback;
	protected LoadingDialog loadingDialog;
	protected boolean showProgress = true;
	/**
	 * A value of 1 or 2 picks a one-off dialog title in execute(); only loadingType goes back to
	 * 0, and the new title stays on the dialog for later calls.
	 */
	protected int loadingType;
	protected BaseApi api;

	private Context context;

	protected CancelCallback cancelCallback;

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public ApiClient(Context context, ResponseCallback callback) {
		this.context = context;
		this.callback = callback;
		loadingDialog = new LoadingDialog(context, R.style.NormalProgressDialog);
		loadingDialog.setTitleText(context.getString(R.string.loading));
		loadingDialog.setOnCancelListener(this);
	}

	public void execute(final ApiCall task) {
		try {
			if (task != null) {
				if (loadingType == 1) {
					loadingDialog.setTitleText(context.getResources().getText(R.string.tip_register_loading));
					loadingType = 0;
				} else if (loadingType == 2) {
					loadingDialog.setTitleText(context.getResources().getText(R.string.tip_login_loading));
					loadingType = 0;
				}
				if (showProgress) {
					loadingDialog.show();
				}
				// execute() returns at once; RequestRunnable calls fetch(), reports the result and
				// dismisses the dialog.
				new Thread(new RequestRunnable(this, task)).start();
			}
		} catch (Exception e) {
			Log.e(AppConstants.text25, e.getMessage(), e);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (api != null) {
			api.cancel();
		}
		if (cancelCallback != null) {
			cancelCallback.onCancelled();
		}
	}

	public interface ResponseCallback {
		void onResult(ApiResult result);
	}

	public interface ApiCall {
		ApiResult fetch();
	}

	public interface CancelCallback {
		void onCancelled();
	}
}
