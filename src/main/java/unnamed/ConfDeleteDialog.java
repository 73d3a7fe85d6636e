package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralreno.oncon.R;

/** Asks before a reserved conference is deleted. */
public class ConfDeleteDialog {

    public interface DeleteDialogListener {
        void onDeleteConfirmed();
    }

    private final Context context;
    private DeleteDialogListener listener;

    public ConfDeleteDialog(Context context) {
        this.context = context;
    }

    /**
     * The listener is read only when the button is pressed, so one set after show() still gets the
     * call.
     */
    public void setDeleteListener(DeleteDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage(R.string.conf_delete_confirm)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, confirming only closes the dialog; cancel always
                        // just closes it.
                        if (listener != null) {
                            listener.onDeleteConfirmed();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
