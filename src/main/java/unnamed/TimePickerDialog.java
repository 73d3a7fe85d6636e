package unnamed;

import android.content.Context;

/**
 * The date-and-time picker of the meeting screens ("yyyy-MM-dd HH:mm").
 */
public class TimePickerDialog extends DateTimePickerDialog {

    /**
     * Adds nothing to the parent's listener. It only lets callers name the listener through this
     * class.
     */
    public interface OnTimeSetListener extends DateTimePickerDialog.OnTimeSetListener {
    }

    public TimePickerDialog(Context context, String initTime) {
        super(context, initTime);
    }
}
