package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralreno.oncon.R;

/** Asks before a reserved live broadcast (named in the question) is deleted. */
public class DeleteLiveDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Context context;
    private final String liveName;
    private OnConfirmListener listener;

    public DeleteLiveDialog(Context context, String liveName) {
        this.context = context;
        // A null name becomes empty so the formatted question never shows the word "null".
        this.liveName = liveName == null ? "" : liveName;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.live_delete_confirm, liveName))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is optional and read at click time, so it may still be set
                        // after show().
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
