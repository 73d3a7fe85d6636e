/*
 * Shows an AlertDialog holding a date picker and a 12-hour time picker, seeded from an "H:M"
 * string or else the current time, and also checks whether now falls inside a time window stored
 * in preferences. show() inflates the layout, seeds the pickers through initPickers, builds the
 * dialog and then calls onDateChanged once. Every later date or time change calls onDateChanged
 * again, which rewrites selectedTime as "HH:mm". The confirm button's DialogConfirmListener reads
 * selectedTime and hands it to the caller's DateSelectedListener. The picker and dialog fields are
 * set only by show(), so onDateChanged works only after show() has run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener
{
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog dialog;
    /**
     * Last picked time as "HH:mm". It is package-private so DialogConfirmListener can read it, and
     * it stays null until show() first calls onDateChanged.
     */
    String selectedTime;
    /**
     * Starting time given to the constructor. initPickers replaces it with a text of the current
     * date and time when it is empty or lacks text on both sides of a colon.
     */
    private String timeText;
    private Activity ctx;
    
    public DateTimeDialog(Activity context,String timeText)
    {
        this.ctx = context;
        this.timeText = timeText;
    }
    
    /**
     * Sets both pickers from timeText: the text before the first colon becomes the hour and the
     * text after it the minute, on today's date. For "14:30" the pickers show today at 14:30; for
     * "", "1430" or "14:" they show the current moment. A non-numeric hour or minute makes
     * toCalendar throw NumberFormatException. The date picker reports to this object through init,
     * but the time picker listener is attached later by show().
     */
    public void initPickers(DatePicker datePicker, TimePicker timePicker)
    {
        
        Calendar cal = Calendar.getInstance();
        String selected = timeText;
        if (!StringUtils2.isEmpty(selected))
        {
            String time_hour = "";
            String time_sec = "";
            if (selected.indexOf(":") != -1)
            {
                time_hour = selected.substring(0, selected.indexOf(":"));
                time_sec = selected.substring(selected.indexOf(":") + 1, selected.length());
            }
            if (StringUtils2.isEmpty(time_hour) || StringUtils2.isEmpty(time_sec))
            {
                timeText = cal.get(Calendar.YEAR)
                        + this.ctx.getResources()
                                .getString(R.string.fc_message_year)
                        + cal.get(Calendar.MONTH)
                        + this.ctx.getResources()
                                .getString(R.string.fc_message_month)
                        + cal.get(Calendar.DAY_OF_MONTH)
                        + this.ctx.getResources()
                                .getString(R.string.fc_message_day)
                        + cal.get(Calendar.HOUR_OF_DAY) + ":"
                        + cal.get(Calendar.MINUTE);
            }
            else
            {
                cal = toCalendar(time_hour, time_sec);
            }
            
        }
        else
        {
            timeText = cal.get(Calendar.YEAR)
                    + this.ctx.getResources().getString(R.string.fc_message_year)
                    + cal.get(Calendar.MONTH)
                    + this.ctx.getResources().getString(R.string.fc_message_month)
                    + cal.get(Calendar.DAY_OF_MONTH)
                    + this.ctx.getResources().getString(R.string.fc_message_day)
                    + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
        }
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH), this);
        
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
    }
    
    @SuppressLint("NewApi")
    public AlertDialog show(DateSelectedListener listener)
    {
        LayoutInflater inflater = this.ctx.getLayoutInflater();
        LinearLayout dateTimeLayout = (LinearLayout) inflater
                .inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        initPickers(datePicker, timePicker);
        // The time listener is attached only after initPickers has set hour and minute, so those
        // settings cannot reach onDateChanged while dialog is still null. The view shows AM/PM,
        // but selectedTime is always kept in 24-hour form.
        timePicker.setIs24HourView(false);
        // 时间
        timePicker.setOnTimeChangedListener(this);
        dialog = new AlertDialog.Builder(this.ctx, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(this.ctx.getResources().getString(R.string.setting_time))
                .setView(dateTimeLayout)
                .setPositiveButton(this.ctx.getResources().getString(R.string.btn_setting),
                        new DialogConfirmListener(this, listener))
                .setNegativeButton(this.ctx.getResources().getString(R.string.cancal_chooser_contact),
                        new DialogCancelListener(this)).show();
        // Runs once by hand after dialog is assigned, so selectedTime holds the seeded time even
        // if the user confirms without touching a picker.
        onDateChanged(null, 0, 0, 0);
        return dialog;
    }
    
    /**
     * Every time change goes through onDateChanged, which ignores its arguments, so nulls and
     * zeros are passed.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
    {
        onDateChanged(null, 0, 0, 0);
    }
    
    /**
     * Reads the current values straight from both pickers rather than from the arguments, builds a
     * Calendar from them and keeps only hour and minute: 3:07 PM becomes "15:07". It needs
     * datePicker, timePicker and dialog, which only show() assigns. Each call sets the title again
     * to the same text.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
            int dayOfMonth)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());
        selectedTime = new SimpleDateFormat("HH:mm").format(calendar.getTime());
        dialog.setTitle(this.ctx.getResources().getString(R.string.setting_time));
    }
    
    /**
     * Returns today's date at the given hour and minute; seconds and milliseconds keep the current
     * clock's values. Both parts are trimmed, so " 9 : 05 " gives 09:05, and non-numeric text
     * throws NumberFormatException.
     */
    private Calendar toCalendar(String hour, String sec)
    {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), Integer.valueOf(hour.trim()),
                Integer.valueOf(sec.trim()));
        return c;
    }
    
    /**
     * Returns true when the current time of day falls in [start, end) read from preferences as
     * "H:M" strings. A window crossing midnight (start later than end) wraps around midnight.
     */
    public static boolean isCurrentTimeInRange()
    {
        
        Calendar c = Calendar.getInstance();
        c.clear();
        c.setTimeInMillis(System.currentTimeMillis());
        // Prefixing "00" and then keeping the last two characters zero-pads each field: 9:05
        // becomes "09" and "05", so currenttime is "0905", which is read later as 905.
        String currenthour = "00"+c.get(Calendar.HOUR_OF_DAY);
        String currentminute = "00"+c.get(Calendar.MINUTE);
        String currenttime = currenthour.substring(currenthour.length()-2, currenthour.length())+currentminute.substring(currentminute.length()-2, currentminute.length());
        
        String forbidStartTime = MyApplication.getInstance().preferences.getStartTime();
        String forbidEndTime = MyApplication.getInstance().preferences.getEndTime();
        if(forbidStartTime == null || forbidStartTime.length()== 0 || forbidEndTime == null || forbidEndTime.length() == 0)
        {
            return false;
        }
        String startHour ="";
        String startSec = "";
        if(forbidStartTime.indexOf(":")!=-1)
        {
            startHour = forbidStartTime.substring(0,forbidStartTime.indexOf(":"));
            startSec = forbidStartTime.substring(forbidStartTime.indexOf(":")+1,forbidStartTime.length());
        }
        // Joining the hour and minute text gives a number to compare with currenttime: "22:30"
        // becomes "2230". Without a colon both parts stay empty, and the method returns false
        // below.
        String startTime = startHour.concat(startSec);
        
        String endHour ="";
        String endSec = "";
        if(forbidEndTime.indexOf(":")!=-1)
        {
            endHour = forbidEndTime.substring(0,forbidEndTime.indexOf(":"));
            endSec = forbidEndTime.substring(forbidEndTime.indexOf(":")+1,forbidEndTime.length());
        }
        String endTime = endHour.concat(endSec);
        if(StringUtils2.isEmpty(startTime)||StringUtils2.isEmpty(endTime))
        {
            return false;
        }
        
        // The plain window is checked first: with start "08:00" (800) and end "18:00" (1800), 9:05
        // (905) is inside. When start is greater than end the window wraps past midnight: for
        // "22:30" to "06:00", 23:00 (2300) and 05:00 (500) count, but 9:05 does not. Equal start
        // and end give false. Non-digit text throws NumberFormatException.
        if(Integer.parseInt(startTime)<=Integer.parseInt(currenttime)&& Integer.parseInt(currenttime)<Integer.parseInt(endTime))
        {
            return true;
        }else if(Integer.parseInt(startTime)>Integer.parseInt(endTime))
        {
            return Integer.parseInt(startTime)<=Integer.parseInt(currenttime)|| Integer.parseInt(currenttime)<Integer.parseInt(endTime);
        }else
        {
            return false;
        }
    }
    
    /**
     * Callback given to show(). It receives selectedTime in "HH:mm" form when the confirm button
     * is pressed.
     */
    public interface DateSelectedListener
    {
        void onDateSelected(String selectedTime);
    }
}
