package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralreno.oncon.activity.BaseActivity;

/** Base of the app's controllers (the work-number login, live broadcasts); Callback marks their listeners. */
public class BaseController {

    public interface Callback {
    }

    /** The screen (or application) the controller works for. */
    public Context context;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;

    /**
     * Leaves context null: set it before showing toasts or dialogs.
     */
    public BaseController() {
    }

    public BaseController(Context context) {
        this.context = context;
    }

    public void showToast(final String text) {
        // Posted to the main thread so that controllers can call this from worker threads.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(int resId) {
        // The string is looked up on the calling thread; only the toast itself is posted.
        showToast(context.getString(resId));
    }

    /** The screen's wait dialog (a plain one when the context is no app screen). */
    public void showProgressDialog(int messageRes, boolean cancelable) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressDialog(messageRes, cancelable);
            return;
        }
        // A dialog needs an activity window, so any other context shows nothing.
        if (!(context instanceof android.app.Activity)) {
            return;
        }
        // One dialog per controller, reused; a second call only updates its message and cancelable
        // flag.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(context.getString(messageRes));
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideProgressDialog();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
