package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Picks the replay speed: 0.5x, 1x, 1.5x or 2x ("live_speed_one" to "live_speed_four"), opening on
 * the current one.
 */
public class SpeedSelectDialog {

    public interface OnSpeedSelectedListener {
        void onSpeedSelected(String mode);
    }

    private static final String[] MODES = {"live_speed_one", "live_speed_two", "live_speed_three", "live_speed_four"};
    private static final String[] LABELS = {"0.5x", "1.0x", "1.5x", "2.0x"};

    private final Context context;
    private final String current;
    private OnSpeedSelectedListener listener;

    public SpeedSelectDialog(Context context, String current) {
        this.context = context;
        this.current = current;
    }

    public void setOnSpeedSelectedListener(OnSpeedSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        int checked = 1;
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i].equals(current)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(LABELS, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSpeedSelected(MODES[which]);
                        }
                    }
                })
                .show();
    }
}
