package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Small waiting indicator with a message, shown while a request runs.
 */
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
        // An indeterminate dialog shows a spinner with no progress value.
        setIndeterminate(true);
    }

    /**
     * This overload takes a string resource and resolves it in the dialog's context.
     */
    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }
}
