package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralreno.oncon.R;

/**
 * Chooses how a reserved meeting repeats: never, daily, weekly, fortnightly, monthly, yearly
 * (indexes 0 to 5). It opens on the choice that the current repeat code stands for.
 */
public class RepeatTypeDialog {

    public interface OnRepeatTypeListener {
        void onRepeatTypeChanged(int repeatType);
    }

    /** The repeat code stored for each index. */
    private static final String[] CODES = {"0", "1", "2", "5", "3", "4"};

    private final Context context;
    private final String repeatCode;
    private OnRepeatTypeListener listener;

    public RepeatTypeDialog(Context context, String repeatCode) {
        this.context = context;
        this.repeatCode = repeatCode;
    }

    public void setListener(OnRepeatTypeListener listener) {
        this.listener = listener;
    }

    public void show() {
        // A null or unknown code opens with "never" (index 0) checked.
        int checked = 0;
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(repeatCode)) {
                checked = i;
            }
        }
        String[] items = {context.getString(R.string.conf_never), context.getString(R.string.conf_everyday),
                context.getString(R.string.conf_week), context.getString(R.string.conf_fortnightly),
                context.getString(R.string.conf_month), context.getString(R.string.conf_year)};
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first tap both chooses and closes the dialog.
                        dialog.dismiss();
                        if (listener != null) {
                            // Passes the index 0 to 5, not the stored code.
                            listener.onRepeatTypeChanged(which);
                        }
                    }
                })
                .show();
    }
}
