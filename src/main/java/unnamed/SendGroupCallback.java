package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * The answer to recommending the people picked (launch mode 7): status "0" says so, drops the
 * selection and closes the chooser; otherwise it says it failed.
 */
public class SendGroupCallback implements AccountRequester.ResultCallback {

    final ContactMsgCenterActivity activity;

    public SendGroupCallback(ContactMsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final ApiResult result) {
        // The answer may arrive on another thread, so the toast and finish are posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result or any status other than "0" counts as failure, and then the
                // selection is kept.
                if (result != null && "0".equals(result.getStatus())) {
                    activity.toastToMessage(R.string.recommend_success);
                    SelectionManager.getInstance().clearSelection();
                    activity.finish();
                } else {
                    activity.toastToMessage(R.string.recommend_fail);
                }
            }
        });
    }
}
