package unnamed;

import android.content.Context;

/**
 * Asks the server, off the UI thread, for the enterprises of a user (data: ArrayList of
 * CompanyData) and hands the answer to the listener on that thread. request and query are the
 * same call; showProgress shows the loading dialog meanwhile.
 */
public class CompanyListRequest {

    private final Context context;
    private final CompanyListListener listener;

    public CompanyListRequest(Context context, CompanyListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void request(boolean showProgress, final String userCode) {
        // No dialog without showProgress; the null checks on the worker thread rest on that.
        final LoadingDialog dialog = showProgress ? new LoadingDialog(context) : null;
        if (dialog != null) {
            dialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fetch and the listener call below both run on this worker thread, not the UI
                // thread.
                ApiResult result = new OnconServiceClient(context).getCompanyList(userCode);
                // Dismissed before the listener runs, whether or not a result came back.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A null result reaches no one.
                if (listener != null && result != null) {
                    listener.onCompanyListSynced(result);
                }
            }
        }).start();
    }

    public void query(boolean showProgress, String userCode) {
        request(showProgress, userCode);
    }
}
