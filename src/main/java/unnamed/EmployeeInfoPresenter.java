package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Loads the labels (标签) that a contact's enterprise gives a number, off the main thread, and hands
 * them to the listener on the main thread. The detail screens show them under the name.
 */
public class EmployeeInfoPresenter {

    /**
     * Receives the labels (never null, "" when there are none) of the queried number.
     */
    public interface InfoListener {
        void onInfoLoaded(String labels, String mobile);
    }

    Context context;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public EmployeeInfoPresenter(Context context) {
        this.context = context;
    }

    /**
     * Queries the labels of mobile. Only a reply with status "0" reaches the listener; no reply or
     * another status leaves the screen as it is.
     */
    public void loadLabel(final String mobile, final InfoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new OnconServiceClient(context).queryContactLabel("1", mobile,
                            AccountManager.getInstance().getSessionId());
                    if (obj == null || !"0".equals(obj.getString("status"))) {
                        return;
                    }
                    final String labels = obj.isNull("labels") ? "" : obj.getString("labels");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInfoLoaded(labels, mobile);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.error(AppConstants.TAG, e.getMessage(), e);
                }
            }
        }).start();
    }
}
