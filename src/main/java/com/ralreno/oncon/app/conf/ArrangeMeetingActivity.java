/*
 * Builds the form for scheduling a new conference or editing an existing one, then submits it and
 * can mirror the result into the system calendar. Intent extras decide how the form is filled:
 * with defaults, with a server lookup by reservation id, or from a passed ConfInfoData. Pickers
 * and toggles only change view text and flags, and confirming copies that text into string fields
 * through collectFormData. A worker thread sends a create or modify request with those fields, and
 * ArrangeHandler handles the reply on the main thread. On success the activity may write a
 * calendar event keyed by a stored reservation-to-calendar id mapping, notifies conference-list
 * listeners, and closes.
 */
package com.ralreno.oncon.app.conf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.core.util.Log;
import com.ralreno.core.util.js.CalendarEventUtil;
import com.ralreno.core.util.js.JSApi;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.TimeZoneActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.ConfInfoData;
import com.ralreno.oncon.data.db.NickNameHelper;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.oncon.widget.ToggleButton;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ApiResult;
import unnamed.CalendarDbHelper;
import unnamed.ConfRequest;
import unnamed.ConfUtil;
import unnamed.DateTimePickerDialog;
import unnamed.RepeatTypeDialog;
import unnamed.StringUtils2;
import unnamed.StringUtils3;

public class ArrangeMeetingActivity extends BaseActivity implements RepeatTypeDialog.OnRepeatTypeListener {

    // 消息类型：1 预约会议  2 查询会议详情  3 修改会议
    private static final int MSG_ARR_CONF = 1;
    private static final int MSG_QUERY_ARR_CONF = 2;
    private static final int MSG_MODIFY_ARR_CONF = 3;

    /**
     * Static, so it holds the most recent queried conference across instances of this activity. It
     * is written only when a query in ArrangeHandler succeeds, and that data is then copied into
     * the form.
     */
    private static ConfInfoData   conf;

    /**
     * Captured once at creation and never advanced. fillDefaultValues derives the default date and
     * times from it, and showDatePicker uses it as "today" when deciding whether a picked date is
     * in the past.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);

    private int repeatType = 0;
    /**
     * Server repeat code sent with both create and modify, and passed to RepeatTypeDialog to
     * preselect a choice. Because it is static it would keep a previous screen's value, so
     * onCreate resets it to "0" before the form is filled.
     */
    private static String repeatCode;

    //flag 0 新建    1 修改
    private String activityFlag;
    NickNameHelper nickNameHelper;

    /**
     * Conference passed in by the caller, or an empty ConfInfoData when the extra is absent; only
     * the ConfInfoActivity path copies it into the form.
     */
    private ConfInfoData confData;
    private String description;
    private String confTitle;
    private String confId;
    private String confType;
    private String password;
    /**
     * This and the neighbouring request fields are filled by collectFormData immediately before a
     * submit; the worker threads and syncCalendar read them, so they must not be read before that
     * call.
     */
    private String startTimestamp;
    private String endTimestamp;
    private String repeatStopTime;
    private String reservationId;
    private String fromActivity;
    private EditText confName;
    private TextView dateTV;
    private TextView startTimeTV;
    private TextView endTimeTV;
    private TextView timeZoneTV;
    private EditText setPwdName;
    private RelativeLayout conf_repetition_finish;
    private TextView repetitionFinishTV;
    private TextView repetitionTV;
    private ToggleButton set_pwd_toggle;
    private ToggleButton use_personalid_toggle;
    private ToggleButton add_calendar_toggle;
    private RelativeLayout set_pwd, select_confid;
    private TextView tv_user_personalID,use_personalid_TextView;
    private TitleView common_title;
    private CalendarDbHelper calendarDb;
    /**
     * Receives results from the background request threads so that views are touched only on the
     * main thread.
     */
    private ArrangeHandler handler=new ArrangeHandler(this);
    private String confPass;
    private String timeZone;
    private  String startDateTime,endDateTime;

    /**
     * "1" means the saved conference is also written to the system calendar; the calendar toggle
     * listener and fillFromConfInfo switch it between "1" and "0".
     */
    private String calendarSyncFlag="1";

    private RepeatTypeDialog dialog;

    /**
     * Looks up every view the other methods use; it must run before readIntentExtras, because the
     * fill methods write straight into these views.
     */
    public final void initView() {
        Typeface.createFromAsset(getAssets(), "pop.ttf");
        confName = (EditText) findViewById(R.id.confName);
        dateTV = (TextView) findViewById(R.id.date_conf);
        startTimeTV = (TextView) findViewById(R.id.start_conf);
        endTimeTV = (TextView) findViewById(R.id.finish_conf);
        timeZoneTV = (TextView) findViewById(R.id.timezone_conf);
        setPwdName = (EditText) findViewById(R.id.ed_set_pwd);
        conf_repetition_finish = (RelativeLayout) findViewById(R.id.conf_repetition_finish);
        repetitionFinishTV = (TextView) findViewById(R.id.repetition_finish_conf);
        repetitionTV = (TextView) findViewById(R.id.repetition_conf);
        set_pwd_toggle = (ToggleButton) findViewById(R.id.togglebutton_conf_pwd);
        use_personalid_toggle = (ToggleButton) findViewById(R.id.togglebutton_use_personal_id);
        add_calendar_toggle = (ToggleButton) findViewById(R.id.togglebutton_add_calender);
        set_pwd = (RelativeLayout) findViewById(R.id.set_pwd);
        tv_user_personalID = (TextView) findViewById(R.id.tv_user_personal_id);
        select_confid= (RelativeLayout) findViewById(R.id.select_confid);
        use_personalid_TextView=(TextView)findViewById(R.id.tv_select_confid);
        common_title = (TitleView) findViewById(R.id.title);

        //设置结束按钮的标题
        if (AppConfig.showBackArrow){
            // With the back arrow enabled, the title shows two left actions: the first only closes
            // this screen, and the second also closes the conference info screen (see onClick).
            common_title.setLeftIcon(R.drawable.ic_back,getResources().getString(R.string.back_arrangeConf));
            common_title.setLeftValue2(getResources().getString(R.string.colse_arrangeConf));
        }else{
            common_title.setLeftValue(getResources().getString(R.string.cancle_arrangeConf));
            common_title.setLeftValue2("");
        }
    }

    /**
     * Callback for screens that show the conference list; they register under the key
     * "CONF_LIST_UPDATE" and are called after a successful create or modify.
     */
    public interface ArrangeListChangeListener {
        public void onConfListUpdate();
    }

    /**
     * Calls every registered list listener on the current thread, which is the main thread when
     * called from ArrangeHandler. Any exception, from the lookup or from a listener, is caught and
     * dropped, so a failing listener stops the remaining ones but never the caller.
     */
    public static void notifyConfListUpdate() {
        try {
            // Iterating over a private copy means a listener that unregisters itself during the
            // callback does not change the list being walked.
            ArrayList<ArrangeListChangeListener> copy = new ArrayList<ArrangeListChangeListener>();
            copy.addAll(MyApplication.getInstance().getListeners("CONF_LIST_UPDATE"));

            for (ArrangeListChangeListener instance : copy) {
                if (instance != null) {
                    instance.onConfListUpdate();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // 3030 is the time zone picker's request code; the chosen display text becomes the time
        // zone that is sent with the request.
        if (requestCode == 3030) {
            if (resultcode == RESULT_OK) {
                Bundle budle = data.getExtras();
                if (budle.containsKey("key_time_zone_gm")) {
                    timeZoneTV.setText(budle.getString("key_time_zone_gm"));
                }
            }
        }
        else if (requestCode == 3031){
            if (resultcode == RESULT_OK) {
                Bundle budle = data.getExtras();
                // 3031 is the conference id picker. The chosen id goes into both the text view and
                // confId, because collectFormData reads the id back from use_personalid_TextView
                // whenever the personal id toggle is off.
                if (budle.containsKey("key_select_conf_id")) {
                    use_personalid_TextView.setText(budle.getString("key_select_conf_id"));
                    confId=budle.getString("key_select_conf_id");
                    tv_user_personalID.setText("");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The first title action just closes this screen and leaves any calling screen open.
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_left2) {
            // When opened from the conference info screen, the second action closes that screen
            // too, through its static instance, so the user goes back past both.
            if ("ConfInfoActivity".equals(fromActivity)) {
                if (ConfInfoActivity.instance != null) {
                    ConfInfoActivity.instance.finish();
                }
            }

            finish();
        }
        //点击确定按钮
        else if (id == R.id.common_title_TV_right) {
            // The form must be copied into the request fields before either request thread starts,
            // because the threads read those fields rather than the views.
            collectFormData();
            //请求接口
            showProgressDialog(R.string.commit_wait, false);
            // Because && binds tighter than ||, this modifies when the caller is ConfEnterFragment
            // with flag "1", or whenever the caller is ConfInfoActivity; every other case creates
            // a new conference.
            if("ConfEnterFragment".equals(fromActivity) && "1".equals(activityFlag)
                    || "ConfInfoActivity".equals(fromActivity)) {
               modifyConf();
            } else {
                createConf();
            }
        } else if (id == R.id.arrange_conf_date) {
            // The same date text is shared by the start and end times, so a conference cannot span
            // two dates.
            showDatePicker(this, 1, dateTV, calendar);
        } else if (id == R.id.arrange_conf_start) {
            showTimePicker(this, 1, startTimeTV, calendar, 0);
        } else if (id == R.id.arrange_conf_finish) {
            showTimePicker(this, 1, endTimeTV, calendar, 1);
        } else if (id == R.id.arrange_conf_timezone) {
            Intent arrangebyphoneIntent = new Intent(
                    ArrangeMeetingActivity.this, TimeZoneActivity.class);
            startActivityForResult(arrangebyphoneIntent, 3030);
        } else if (id == R.id.arrange_conf_repetition) {
            // A new dialog is created on each tap and seeded with the current repeatCode; the
            // choice returns through onRepeatTypeChanged.
            dialog = new RepeatTypeDialog(this, repeatCode);
            dialog.setListener(this);
            dialog.show();

        } else if (id == R.id.conf_repetition_finish) {
            showRepeatEndPicker();
        }
        else if (id == R.id.select_confid){
            Intent intent=new Intent(ArrangeMeetingActivity.this,UsePersonalConfIdActivity.class);
            startActivityForResult(intent,3031);
        }
    }


    /**
     * The order of setup matters: the nickname helper and the calendar database must exist before
     * readIntentExtras, because fillDefaultValues reads nicknames and fillFromConfInfo queries the
     * calendar mapping.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_arrange_meeting);
        nickNameHelper = new NickNameHelper(AccountData.getInstance().getUsername());
        // Clears the static value left by any earlier instance, so a new conference starts as
        // non-repeating.
        repeatCode = "0";
        calendarDb = new CalendarDbHelper();
        CalendarDbHelper.open(this);
        initView();


        // Fills the form according to the caller; the ConfEnterFragment modify path fills it
        // later, asynchronously, once the query returns.
        readIntentExtras();

        // The toggle listeners are attached only after the form has been filled from the intent
        // extras.
        bindToggleListeners();
    }

    /**
     * Runs the network request off the main thread; the result comes back through handler as
     * MSG_MODIFY_ARR_CONF. A null result only dismisses the progress dialog.
     */
    private void modifyConf() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike createConf, this sends reservationId, which identifies the existing
                // conference; all other arguments are the fields that collectFormData just filled.
                ApiResult apiResult = new ConfRequest(MyApplication.getInstance()).submitModify(reservationId, confTitle, confId, confType, password, timeZone, startTimestamp, endTimestamp, repeatCode, description, repeatStopTime);
                if (apiResult != null) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_MODIFY_ARR_CONF;
                    message.obj = apiResult;
                    handler.sendMessage(message);
                } else {
                    // A null result means there is no reply to show, so only the progress dialog
                    // started in onClick is closed, and the user stays on the form.
                    runOnUiThread(ArrangeMeetingActivity.this::hideProgressDialog);
                }
            }
        }).start();
    }


    /**
     * Converts the dialog's position into the server repeat code. Positions 0 to 2 keep their own
     * number, but 3 (fortnightly) sends "5", 4 (monthly) sends "3" and 5 (yearly) sends "4".
     * fillFromConfInfo applies the reverse mapping. An unknown position changes nothing.
     */
    private void applyRepeatType(int repeatType) {
        switch (repeatType) {
            case 0:
                // For "never" the repeat-end row is hidden, and the final visibility is GONE, so
                // it also takes no space.
                repeatEndTimeAble(View.INVISIBLE);
                conf_repetition_finish.setVisibility(View.GONE);
                repetitionTV.setText(getResources().getString(R.string.conf_never));
                repeatCode = "0";
                break;
            case 1:
                repeatEndTimeAble(View.VISIBLE);
                repetitionTV.setText(getResources().getString(R.string.conf_everyday));
                repeatCode = "1";
                break;
            case 2:
                repeatEndTimeAble(View.VISIBLE);
                repetitionTV.setText(getResources().getString(R.string.conf_week));
                repeatCode = "2";
                break;
            case 3:
                repeatEndTimeAble(View.VISIBLE);
                repetitionTV.setText(getResources().getString(R.string.conf_fortnightly));
                repeatCode = "5";
                break;
            case 4:
                repeatEndTimeAble(View.VISIBLE);
                repetitionTV.setText(getResources().getString(R.string.conf_month));
                repeatCode = "3";
                break;
            case 5:
                repeatEndTimeAble(View.VISIBLE);
                repetitionTV.setText(getResources().getString(R.string.conf_year));
                repeatCode = "4";
                break;
            default:
                break;
        }
    }

    /**
     * 设置重复结束时间一栏的可见性
     * @param visibility
     */
    private void repeatEndTimeAble(int visibility) {

        conf_repetition_finish.setVisibility(visibility);
    }

    /**
     * Same flow as modifyConf without a reservation id; a non-null result reaches ArrangeHandler
     * as MSG_ARR_CONF.
     */
    private void createConf() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult apiResult = new ConfRequest(MyApplication.getInstance()).submit(confTitle, confId, confType, password, timeZone, startTimestamp, endTimestamp, repeatCode, description, repeatStopTime);
                if (apiResult != null) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_ARR_CONF;
                    message.obj = apiResult;
                    handler.sendMessage(message);
                } else {
                    runOnUiThread(ArrangeMeetingActivity.this::hideProgressDialog);
                }
            }
        }).start();
    }

    /**
     * Turns the view text into the request strings. The server receives whatever the views
     * display, including dates and times that the pickers coloured red.
     */
    private void collectFormData() {
        // title
        if ("".equals(confName.getText().toString())) {
            // An empty title falls back to the bound number's nickname plus the same suffix that
            // fillDefaultValues shows as the hint, so the saved title matches what the user saw.
            confTitle = nickNameHelper.find(StringUtils3.normalize(AccountData.getInstance().getBindphonenumber()))[0] + "的易信会议";
        } else {
            confTitle = confName.getText().toString();
        }

        // With the personal id toggle on, the account's own conference id is used and the type is
        // "1"; otherwise the id picked on the selection screen is used and the type is "2".
        if (use_personalid_toggle.isChecked()){
            confId = AccountData.getInstance().getConfId();
        }else {
            confId=use_personalid_TextView.getText().toString();
        }

        //会议的type
        if (use_personalid_toggle.isChecked()) {
            confType = "1";
        } else {
            confType = "2";
        }

        timeZone = timeZoneTV.getText().toString();

        // A password is sent only while the password toggle is on; otherwise an empty string is
        // sent.
        password = set_pwd_toggle.isChecked() ? setPwdName.getText().toString() : "";

        // The result is date text, a space, the HH:mm text and ":00". For example, a start time
        // shown as 11:15 becomes "<date> 11:15:00", with the date exactly as displayed.
        startTimestamp = dateTV.getText().toString() + " " + startTimeTV.getText().toString() + ":00" ;

        endTimestamp = dateTV.getText().toString() + " " + endTimeTV.getText().toString() + ":00" ;

        description = "";

        // The "never" label means there is no end to the repetition and is sent as an empty
        // string; any other text is treated as a date and set to midnight.
        if (repetitionFinishTV.getText().toString().equals(getResources().getString(R.string.conf_never))) {
            repeatStopTime = "";
        } else {
            repeatStopTime = repetitionFinishTV.getText().toString() + " 00:00:00";
        }
    }

    /**
     * Every extra is optional: the missing string extras become "" and a missing ConfInfoData
     * becomes an empty object. If the caller is neither ConfEnterFragment nor ConfInfoActivity, no
     * fill method runs.
     */
    private void readIntentExtras() {

        Intent intent = getIntent();
        fromActivity = intent.hasExtra("fromActivity") ? intent.getStringExtra("fromActivity") : "";
        activityFlag = intent.hasExtra("ActivityFlag") ? intent.getStringExtra("ActivityFlag") : "";
        reservationId = intent.hasExtra("reservationid") ? intent.getStringExtra("reservationid") : "";
        // The ConfInfoActivity path reads the conference from this extra and makes no network
        // call; the ConfEnterFragment modify path fetches it by reservationId instead.
        confData = intent.hasExtra("ConfInfoData") ? (ConfInfoData) intent.getSerializableExtra("ConfInfoData") : new ConfInfoData();
        if ("ConfEnterFragment".equals(fromActivity)) {
            if ("0".equals(activityFlag)) {
                fillDefaultValues();
            } else if ("1".equals(activityFlag)) {
                loadConfInfo();
            }
        } else if ("ConfInfoActivity".equals(fromActivity)) {
            fillFromConfInfo(confData);
        }
    }


    /**
     * The listeners keep the dependent rows in step with each toggle: the conference id selector,
     * the password field, and the calendar sync flag.
     */
    private void bindToggleListeners() {
        use_personalid_toggle.setOnCheckedChangeListener(new ToggleButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleButton checkedID, boolean checked) {
                // On shows the formatted personal number and hides the id selector; off clears
                // that text and shows the selector so another id can be picked.
                if (checked) {
                    use_personalid_toggle.setChecked(true);
                    select_confid.setVisibility(View.GONE);
                    tv_user_personalID.setText(ConfUtil.format(AccountData.getInstance().getConfPass()));
                } else {
                    use_personalid_toggle.setChecked(false);
                    tv_user_personalID.setText("");
                    select_confid.setVisibility(View.VISIBLE);

                }
            }
        });

        set_pwd_toggle.setOnCheckedChangeListener(new ToggleButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleButton checkedID, boolean checked) {
                if (checked) {
                    set_pwd_toggle.setChecked(true);
                    set_pwd.setVisibility(View.VISIBLE);
                    // Turning the password on while the personal id is in use changes the
                    // repeatType field from 0 to 1; this does not touch repeatCode or the repeat
                    // label.
                    if (use_personalid_toggle.isChecked() && repeatType == 0) {
                        repeatType = 1;
                    }
                } else {
                    set_pwd_toggle.setChecked(false);
                    set_pwd.setVisibility(View.GONE);
                }
            }
        });

        add_calendar_toggle.setOnCheckedChangeListener(new ToggleButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(ToggleButton checkedID, boolean checked) {
                // Only the flag changes here; it takes effect when syncCalendar runs after a
                // successful save.
                if (checked) {
                    add_calendar_toggle.setChecked(true);
                    calendarSyncFlag ="1";
                } else {
                    add_calendar_toggle.setChecked(false);
                    calendarSyncFlag="0";
                }
            }
        });
    }

    /**
     * Shows a wait dialog, then queries the conference off the main thread; ArrangeHandler hides
     * the dialog and fills the form on MSG_QUERY_ARR_CONF.
     */
    private void loadConfInfo() {
        showProgressDialog(R.string.wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult apiResult = new ConfRequest(MyApplication.getInstance()).queryConfInfo(reservationId);
                if (apiResult != null) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_QUERY_ARR_CONF;
                    message.obj = apiResult;
                    handler.sendMessage(message);
                } else {
                    runOnUiThread(ArrangeMeetingActivity.this::hideProgressDialog);
                }
            }
        }).start();
    }

    /**
     * Sets up a new conference: the title hint, a start about one hour from now, a two-hour
     * default window, the device time zone, no repetition, and all three toggles on.
     */
    private void fillDefaultValues() {
        // 没有会议标题的时候，默认用绑定号码对应的昵称作为标题提示
        String phonenumber = StringUtils3.normalize(AccountData.getInstance().getBindphonenumber());
        String nickname = nickNameHelper.find(phonenumber)[0];

        confName.setHint(nickname + "的易信会议");

        // The month is 0-based in Calendar, hence +1. The parts are not zero-padded, which is the
        // same format that showDatePicker writes.
        dateTV.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));

        int hour_temp = calendar.get(Calendar.HOUR_OF_DAY);
        int minute_temp = calendar.get(Calendar.MINUTE);
        // Hour 23 is turned into -1 so the +1 and +2 below give 0 and 1 instead of 24 and 25, and
        // the date text is advanced to the next day. Hour 22 would end at 24, so its end is 23:59,
        // since start and end share the one date.
        if (hour_temp == 23) {
            hour_temp = -1;
            Calendar nextDay = (Calendar) calendar.clone();
            nextDay.add(Calendar.DAY_OF_MONTH, 1);
            dateTV.setText(nextDay.get(Calendar.YEAR) + "-" + (nextDay.get(Calendar.MONTH) + 1) + "-" + nextDay.get(Calendar.DAY_OF_MONTH));
        }
        // The minute is rounded up to a quarter hour within the next hour. For example, 10:07
        // gives 11:15 to 12:15, 10:30 gives 11:30 to 12:30, and 10:00 keeps "00" and gives 11:00
        // to 12:00.
        String minute_temp_temp = "00";
        if ((minute_temp > 0) && (minute_temp <= 15)) {
            minute_temp_temp = "15";
        } else if ((minute_temp > 15) && (minute_temp <= 30)) {
            minute_temp_temp = "30";
        } else if ((minute_temp > 30) && (minute_temp <= 45)) {
            minute_temp_temp = "45";
        } else if (((minute_temp <= 45) || (minute_temp >= 60)) && (minute_temp != 0)) {
            minute_temp_temp = "";
        }
        startTimeTV.setText((hour_temp + 1) + ":" + minute_temp_temp);
        endTimeTV.setText(hour_temp == 22 ? "23:59" : (hour_temp + 2) + ":" + minute_temp_temp);

        TimeZone tz = TimeZone.getDefault();
        // The short display name of the device's default zone, with daylight saving time, is used
        // as the time zone text sent to the server.
        timeZoneTV.setText(tz.getDisplayName(true, TimeZone.SHORT));

        repetitionTV.setText(getResources().getString(R.string.conf_never));
        repetitionFinishTV.setText(getResources().getString(R.string.conf_never));

        // These setChecked calls run before bindToggleListeners, so the id and password rows keep
        // the visibility they have in the layout.
        use_personalid_toggle.setChecked(true);   //默认使用自己的个人号码创建会议
        set_pwd_toggle.setChecked(true);  //默认设置会议密码
        add_calendar_toggle.setChecked(true);    //默认把会议添加到系统日历

        // confId is set directly here too, so the form has an id even if collectFormData is the
        // first thing to read it.
        confId = AccountData.getInstance().getConfId();
        confPass = AccountData.getInstance().getConfPass();
        tv_user_personalID.setText(ConfUtil.format(confPass));
    }

    /**
     * Picks the date on which the repetition stops; the dialog starts empty and is reset, so the
     * earlier choice is not preselected.
     */
    private void showRepeatEndPicker() {
        DateTimePickerDialog timePickerDialog = new DateTimePickerDialog(this, "");
        timePickerDialog.show();
        timePickerDialog.reset();
        timePickerDialog.setCallbacks(new DateTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(String time) {
                // The picked text is normalized before display, but the unnormalized value is the
                // one parsed below.
                repetitionFinishTV.setText(StringUtils3.normalize(time));

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date1 = sdf.parse(dateTV.getText().toString());
                    Date date2 = sdf.parse(time);

                    // A stop date earlier than the conference date shows in red; the same day or a
                    // later day shows in normal colour. If either date fails to parse, the colour
                    // is left as it was.
                    if (date1.compareTo(date2) <= 0) {
                        repetitionFinishTV.setTextColor(getResources().getColor(R.color.black54));
                    } else {
                        repetitionFinishTV.setTextColor(getResources().getColor(R.color.red));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, new DateTimePickerDialog.OnTimeCancelListener() {
            @Override
            public void onCancel() {
                // Cancelling means no end date. The "never" label is exactly what collectFormData
                // checks to send an empty stop time.
                repetitionFinishTV.setText(getResources().getString(R.string.conf_never));
                repetitionFinishTV.setTextColor(getResources().getColor(R.color.black54));
            }
        }, R.string.conf_ok, R.string.conf_repeated, R.string.conf_end_repeated);
    }

    /**
     * Copies a server conference into the form. Times are expected as "date HH:mm:ss"; the date
     * part goes to the date text and only hours and minutes are kept, so "... 11:15:00" shows as
     * 11:15.
     */
    private void fillFromConfInfo(ConfInfoData conf) {

        confName.setText(conf.getConfName());

        dateTV.setText(conf.getStartTime().split(" ")[0]);

        String start = conf.getStartTime().split(" ")[1].split(":")[0] + ":"
                + conf.getStartTime().split(" ")[1].split(":")[1];
        startTimeTV.setText(start);

        String end = conf.getEndTime().split(" ")[1].split(":")[0] + ":"
                + conf.getEndTime().split(" ")[1].split(":")[1];
        endTimeTV.setText(end);

        timeZoneTV.setText(conf.getTimeZone());

        // Reverse of applyRepeatType: each server code selects its label, sets repeatCode, and
        // shows the repeat-end row for every code except "0". An unknown code changes nothing.
        switch (conf.getRepeatType()) {
            case "0":
                conf_repetition_finish.setVisibility(View.GONE);
                repetitionTV.setText(getResources().getString(R.string.conf_never));
                repeatCode = "0";
                break;
            case "1":
                conf_repetition_finish.setVisibility(View.VISIBLE);
                repetitionTV.setText(getResources().getString(R.string.conf_everyday));
                repeatCode = "1";
                break;
            case "2":
                conf_repetition_finish.setVisibility(View.VISIBLE);
                repetitionTV.setText(getResources().getString(R.string.conf_week));
                repeatCode = "2";
                break;
            case "5":
                conf_repetition_finish.setVisibility(View.VISIBLE);
                repetitionTV.setText(getResources().getString(R.string.conf_fortnightly));
                repeatCode = "5";
                break;
            case "3":
                conf_repetition_finish.setVisibility(View.VISIBLE);
                repetitionTV.setText(getResources().getString(R.string.conf_month));
                repeatCode = "3";
                break;
            case "4":
                conf_repetition_finish.setVisibility(View.VISIBLE);
                repetitionTV.setText(getResources().getString(R.string.conf_year));
                repeatCode = "4";
                break;
            default:
                break;
        }

        // A stored stop time keeps only its date part; an empty one shows the "never" label, so an
        // unchanged form sends it back as empty.
        if (StringUtils2.isEmpty(conf.getRepeatStopTime())) {
            repetitionFinishTV.setText(getResources().getString(R.string.conf_never));
        } else {
            repetitionFinishTV.setText(conf.getRepeatStopTime().split(" ")[0]);
        }

        // Type "1" means the personal number is used and type "2" means a chosen id; any other
        // type leaves the toggle as it is.
        if (conf.getConfType().equals("1")) {
            use_personalid_toggle.setChecked(true);
            select_confid.setVisibility(View.GONE);
            tv_user_personalID.setText(ConfUtil.format(AccountData.getInstance().getConfPass()));
        } else if (conf.getConfType().equals("2")) {
            use_personalid_toggle.setChecked(false);
            tv_user_personalID.setText("");
            select_confid.setVisibility(View.VISIBLE);
        }
        //利用下返回的confId
        use_personalid_TextView.setText(conf.getConfId());

        // The calendar toggle reflects whether a local mapping exists for this reservation, which
        // syncCalendar creates the first time the conference is synced.
        ArrayList<HashMap<String, String>> mapInDb = CalendarDbHelper.queryByReservationId(this, conf.getReservationid());
        if (mapInDb.size() > 0) {
            add_calendar_toggle.setChecked(true);
            calendarSyncFlag = "1";
        } else {
            add_calendar_toggle.setChecked(false);
            calendarSyncFlag = "0";
        }
    }

    /**
     * Called by RepeatTypeDialog with the chosen position, which applyRepeatType converts into a
     * server code.
     */
    @Override
    public void onRepeatTypeChanged(int repeatType) {
        applyRepeatType(repeatType);
    }

    /**
     * Runs on the main thread's looper, because it is created during construction of the activity.
     * It dispatches the three request results; a result code of "0" means success.
     */
    public class ArrangeHandler extends Handler {

        WeakReference<ArrangeMeetingActivity>  activityRef;

        public ArrangeHandler(ArrangeMeetingActivity activity) {
            activityRef = new WeakReference<ArrangeMeetingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Fetched once for the create and modify cases; the query case reads the reference
            // again at each use.
            BaseActivity activity = activityRef.get();
            ApiResult apiResult = (ApiResult) msg.obj;
            switch (msg.what) {
                case MSG_ARR_CONF: {
                    JSONObject jsonObject = (JSONObject) apiResult.getData();

                    // On success the progress dialog closes, the calendar event is written (type 1
                    // means create, so the user is told it was added), the list listeners are
                    // notified, and the screen closes. On failure the form stays open.
                    if ("0".equalsIgnoreCase(apiResult.getCode())) {
                        activity.hideProgressDialog();
                        syncCalendar(jsonObject,1);
                        notifyConfListUpdate();
                        activity.finish();
                    } else {
                        // The server's message is preferred, with a fixed failure text only when
                        // the message is empty.
                        String strTip = StringUtils3.isEmpty(apiResult.getMessage()) ? "预约会议失败" : apiResult.getMessage();
                        activity.toastToMessage(strTip);
                        activity.hideProgressDialog();
                    }
                    break;
                }
                case MSG_QUERY_ARR_CONF: {
                    activityRef.get().hideProgressDialog();

                    if ("0".equalsIgnoreCase(apiResult.getCode())) {
                        // The result data is a ConfInfoData here, while create and modify return a
                        // JSONObject.
                        conf = (ConfInfoData) apiResult.getData();
                        fillFromConfInfo(conf);
                    } else {
                        String strTip = StringUtils3.isEmpty(apiResult.getMessage()) ? activityRef
                                .get().getString(R.string.conf_info_fail) : apiResult.getMessage();
                        activityRef.get().toastToMessage(strTip);
                    }
                    break;
                }
                case MSG_MODIFY_ARR_CONF: {

                    JSONObject jsonObject = (JSONObject) apiResult.getData();

                    if ("0".equalsIgnoreCase(apiResult.getCode())) {
                        activity.hideProgressDialog();
                        // Type 3 means modify; the calendar event is still written, but without
                        // the "added" toast.
                        syncCalendar(jsonObject,3);
                        notifyConfListUpdate();
                        activity.finish();
                    } else {
                        String strTip = StringUtils3.isEmpty(apiResult.getMessage()) ? "修改会议失败" : apiResult.getMessage();
                        activity.toastToMessage(strTip);
                        activity.hideProgressDialog();
                    }
                }
                break;

                default:
                    break;
            }
        }


    }

    // TYPE: 1 新建, 3 修改
    private void syncCalendar(JSONObject jsonObject, int TYPE) {
        //如果选择了同步日历的话，将会议同步到日历中
        if (calendarSyncFlag.equals("1")){
            try {
                // The reservation id comes from the server's reply, not from the field, so a newly
                // created conference gets its id at this point.
                String reservationId = jsonObject.getString("reservationid");

                // 检查日历ID是否存在，若不存在则生成
                String calendarId = "";
                // An existing mapping supplies the calendar id, so a modified conference reuses
                // the same calendar event id.
                ArrayList<HashMap<String, String>> queryResult = CalendarDbHelper.queryByReservationId(this, reservationId);
                if (queryResult.size() > 0) {
                    for (int i=0; i < queryResult.size(); i++) {
                        Map<String,String> m = queryResult.get(0);
                        if (m.get("reservationid").equals(reservationId)) {
                            calendarId = m.get("calendarid");
                            break;
                        }
                    }
                } else {
                    reservationId = jsonObject.getString("reservationid");
                    // 生成一个id，去除时间中的前四位
                    calendarId=String.valueOf(System.currentTimeMillis());
                    Log.debug("jdoe0",calendarId);
                    calendarId=calendarId.substring(4,calendarId.length());
                    // The new mapping is stored so that later edits and fillFromConfInfo find it.
                    CalendarDbHelper.insertMapping(this, new Object[]{reservationId, calendarId});
                }
                Log.debug("jdoe",calendarId);


                // The event is built as a JSON object with a "params" object, which
                // addSystemCalendarEvent then unpacks into a map.
                JSONObject jsObj=new JSONObject();
                JSONObject params = new JSONObject();
                params.put("id", calendarId);
                params.put("startDate", startTimestamp);
                params.put("endDate", endTimestamp);
                params.put("title", confTitle);
                params.put("description", confTitle);
                // The location is the default locale's country code, and the description repeats
                // the title.
                params.put("location", Locale.getDefault().getCountry());
                params.put("timeZone", timeZone);

                // The event is not all-day and has one reminder 5 minutes before the start, which
                // shares the event's id.
                params.put("hasAlarm", "1");
                params.put("allDay", "0");
                JSONArray reminders = new JSONArray();
                JSONObject reminder = new JSONObject();
                reminder.put("id", calendarId);
                reminder.put("minutes", "5");
                reminder.put("method", "1");
                reminders.put(reminder);
                params.put("reminders", reminders);
                jsObj.put("params", params);
                addSystemCalendarEvent(jsObj, TYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 添加系统日历事件
     */
    private void addSystemCalendarEvent(JSONObject jsObj, final int TYPE) {
        // Copies the params into the Map that CalendarEventUtil.addEvent takes. A missing key
        // throws JSONException, which is caught below, so no event is added and the save still
        // counts as done.
        try {
            JSONObject params = jsObj.getJSONObject("params");
            Map<String, Object> args = new HashMap<String, Object>();
            args.put("id", params.getString("id"));
            args.put("startDate", params.getString("startDate"));
            args.put("endDate", params.getString("endDate"));
            args.put("title", params.getString("title"));
            args.put("description", params.getString("description"));
            args.put("location", params.getString("location"));
            args.put("timeZone", params.getString("timeZone"));

            // 自定义提醒事件
            args.put("hasAlarm", params.getString("hasAlarm"));
            args.put("allDay", params.getString("allDay"));
            // Reminders are optional; an absent or empty array leaves the "reminders" key out of
            // the arguments.
            if (params.has("reminders")) {
                JSONArray oriReminders = params.getJSONArray("reminders");
                if (oriReminders != null && oriReminders.length() > 0) {
                    List<Map<String, String>> reminders = new ArrayList<Map<String, String>>();
                    for (int i = 0; i < oriReminders.length(); i++) {
                        JSONObject item = oriReminders.getJSONObject(i);
                        Map<String, String> reminder = new HashMap<String, String>();
                        reminder.put("id", item.getString("id"));
                        reminder.put("minutes", item.getString("minutes"));
                        reminder.put("method", item.getString("method"));
                        reminders.add(reminder);
                    }
                    args.put("reminders", reminders);
                }
            }
            
            // The add reports back through a callback whose result string is not inspected.
            CalendarEventUtil calendarEventUtil = new CalendarEventUtil(ArrangeMeetingActivity.this);
            calendarEventUtil.addEvent(args, new JSApi.ResultListener() {
                @Override
                public void deal(String result) {
                    // Only a newly created conference gets the confirmation toast.
                    if (calendarSyncFlag.equals("1") && TYPE == 1) {
                        toastToMessage("已添加到系统日历！");
                    }
                }
            });
         
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The initial date is parsed from the date text as year-month-day, and the month is reduced by
     * one because DatePickerDialog counts months from 0. The text must therefore contain three
     * numeric parts.
     */
    public void showDatePicker(Activity activity, int themeResId, final TextView tv,
                               Calendar calendar) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, themeResId,
                new DatePickerDialog.OnDateSetListener() {
                    // 绑定监听器
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The picked date is written back with a 1-based month and no padding, in
                        // the same format that fillDefaultValues uses.
                        tv.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        // Today's date from the activity calendar is compared with the picked
                        // date. The past shows in red; today or later shows in normal colour, and
                        // a parse failure also shows normal because compareDates returns 0.
                        String selectedDateString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
                        String selectDateString = tv.getText().toString();


                        if (compareDates("yyyy-MM-dd", selectedDateString, selectDateString) <= 0) {
                            tv.setTextColor(activity.getResources().getColor(R.color.black54));
                        } else {
                            tv.setTextColor(activity.getResources().getColor(R.color.red));
                        }

                    }
                }
                // 设置初始日期
                , Integer.parseInt(dateTV.getText().toString().split("-")[0])
                , (Integer.parseInt(dateTV.getText().toString().split("-")[1])-1)
                , Integer.parseInt(dateTV.getText().toString().split("-")[2])
        );
        datePickerDialog.show();
    }

    /**
     * flag 0 edits the start time and flag 1 the end time. The picker is seeded with that view's
     * current hours and minutes, and the date comes from dateTV.
     */
    public void showTimePicker(final Activity activity, int themeResId, final TextView tv,Calendar calendar, final int flag) {
        String initTime = "";
        // Only the first two colon-separated parts are kept, so both "11:15" and "11:15:00" become
        // "11:15".
        if (flag==0){
            initTime = startTimeTV.getText().toString().split(":")[0] + ":" + startTimeTV.getText().toString().split(":")[1];
        }else {
            initTime = endTimeTV.getText().toString().split(":")[0] + ":" + endTimeTV.getText().toString().split(":")[1];
        }
        DateTimePickerDialog timerPickerDialog = new DateTimePickerDialog(this, initTime);
        timerPickerDialog.showTime( new DateTimePickerDialog.OnTimeSetListener(){

            @Override
            public void onTimeSet(String time) {
                if(time!=null){
                    int hour = Integer.parseInt(time.split(":")[0]);
                    int minute = Integer.parseInt(time.split(":")[1]);
                    // Single digits are zero-padded, so 9 and 5 become "09:05", matching the HH:mm
                    // pattern parsed below.
                    String h = hour < 10 ? "0" + hour : "" + hour;
                    String m = minute < 10 ? "0" + minute : "" + minute;
                    tv.setText(h + ":" + m);
                }

                // A start before the current moment shows in red, and a start now or later shows
                // in normal colour.
                if (flag==0){
                    try {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        startDateTime=dateTV.getText().toString()+" "+tv.getText().toString();
                        Date date0 = new Date(System.currentTimeMillis());
                        Date date1 = sdf.parse(startDateTime);

                        if ((date0.compareTo(date1)) <= 0) {
                            tv.setTextColor(activity.getResources().getColor(R.color.black54));
                        } else {
                            tv.setTextColor(activity.getResources().getColor(R.color.red));
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                else if (flag==1){
                    // The end must be strictly after the start on the same date, otherwise it
                    // shows in red. For example, start 11:15 and end 11:15 gives red. A parse
                    // failure also gives red, because compareDates then returns 0.
                    startDateTime=dateTV.getText().toString()+" "+startTimeTV.getText().toString();
                    endDateTime=dateTV.getText().toString()+" "+tv.getText().toString();
                    if (compareDates("yyyy-MM-dd HH:mm", startDateTime, endDateTime)<0){
                        tv.setTextColor(activity.getResources().getColor(R.color.black54));
                    }
                    else {
                        tv.setTextColor(activity.getResources().getColor(R.color.red));
                    }
                }

            }

        });
    }

    // 按给定格式比较两个日期，解析失败时返回0
    private int compareDates(String ymd, String selectDateString, String selectDate) {
        // The result is the sign of Date.compareTo: negative if the first date is earlier,
        // positive if later, and 0 for equal dates or when either string fails to parse with the
        // given pattern.
        int compareResult = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(ymd);
            Date date1 = sdf.parse(selectDateString);
            Date date2 = sdf.parse(selectDate);
            compareResult = date1.compareTo(date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return compareResult;
    }
}
