package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.ralreno.oncon.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a date and time ("yyyy-MM-dd HH:mm"), starting from the text given ("yyyy-MM-dd HH:mm",
 * "HH:mm" or empty for now). reset() turns it into a date picker ("yyyy-MM-dd"), showTime() into
 * a time picker ("HH:mm"). OK hands the text to the time listener; cancelling goes to the cancel
 * listener.
 */
public class DateTimePickerDialog {

    public interface OnTimeSetListener {
        void onTimeSet(String time);
    }

    public interface OnTimeCancelListener {
        void onCancel();
    }

    private final Context context;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private AlertDialog dialog;
    private OnTimeSetListener timeSetListener;
    private OnTimeCancelListener cancelListener;
    private boolean showDate = true;
    private boolean showTime = true;

    public DateTimePickerDialog(Context context, String initTime) {
        this.context = context;
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        Calendar c = Calendar.getInstance();
        c.setTime(parse(initTime));
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
    }

    private static Date parse(String text) {
        if (!TextUtils.isEmpty(text)) {
            String t = text.trim();
            String[] patterns = {"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm"};
            for (String p : patterns) {
                try {
                    Date d = new SimpleDateFormat(p, Locale.getDefault()).parse(t);
                    if ("HH:mm".equals(p)) {
                        Calendar now = Calendar.getInstance();
                        Calendar c = Calendar.getInstance();
                        c.setTime(d);
                        now.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                        now.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
                        return now.getTime();
                    }
                    return d;
                } catch (Exception e) {
                    // next pattern
                }
            }
        }
        return new Date();
    }

    private String text() {
        String date = String.format(Locale.getDefault(), "%04d-%02d-%02d", datePicker.getYear(),
                datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        String time = String.format(Locale.getDefault(), "%02d:%02d", timePicker.getHour(), timePicker.getMinute());
        if (showDate && showTime) {
            return date + " " + time;
        }
        return showDate ? date : time;
    }

    private void build() {
        if (dialog != null) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (timeSetListener != null) {
                            timeSetListener.onTimeSet(text());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    }
                })
                .create();
    }

    private void applyMode() {
        datePicker.setVisibility(showDate ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    public void show() {
        build();
        applyMode();
        dialog.show();
    }

    /** From now on the date alone is picked ("yyyy-MM-dd"). */
    public void reset() {
        showDate = true;
        showTime = false;
        applyMode();
    }

    /** Shows a time picker ("HH:mm") that hands its time to the listener. */
    public void showTime(OnTimeSetListener listener) {
        timeSetListener = listener;
        showDate = false;
        showTime = true;
        show();
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        timeSetListener = listener;
    }

    /** Listeners plus the texts of the OK button, the title and the cancel button. */
    public void setCallbacks(OnTimeSetListener setListener, OnTimeCancelListener cancel, int okText,
                             int titleText, int cancelText) {
        timeSetListener = setListener;
        cancelListener = cancel;
        build();
        dialog.setTitle(titleText);
        if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(okText);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(cancelText);
        }
    }
}
