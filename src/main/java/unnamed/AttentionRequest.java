/*
 * Offers one method per PublicAccountApi call; each wraps its arguments in a small ApiCall task
 * and passes it to execute(), so every call shares the loading dialog and reports through the
 * callback given at construction.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public class AttentionRequest extends ApiClient implements DialogInterface.OnCancelListener {

	public AttentionRequest(Context context, ResponseCallback callback) {
		super(context, callback);
		// The tasks cast api to PublicAccountApi, so it must stay that type; onCancel also calls
		// cancel() on it.
		api = new PublicAccountApi(context);
	}

	public void queryOrder(final String digit, final String pageNo) {
		execute(new QueryOrderTask(this, digit, pageNo));
	}

	public void queryRight(final String appId, final String entercode) {
		execute(new QueryRightTask(this, appId, entercode));
	}

	public void putOrder(final String appId, final String mobilelist,
			final String apptype, final String entercode) {
		execute(new PutOrderTask(this, appId, mobilelist, apptype, entercode));
	}

	public void modifyOrder(final String type, final String mobileList,
			final String appId, final String entercode) {
		execute(new ModifyOrderTask(this, type, mobileList, appId, entercode));
	}

	public void primaryOrder(final String accountId) {
		execute(new PrimaryOrderTask(this, accountId));
	}

	public void queryBind(final String level, final String accountId) {
		execute(new QueryBindTask(this, level, accountId));
	}

	public void unbindOrder(final String appId, final String accountId) {
		execute(new UnbindOrderTask(this, appId, accountId));
	}
}
