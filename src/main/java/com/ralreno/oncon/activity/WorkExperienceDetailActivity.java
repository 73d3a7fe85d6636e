/*
 * Edits a single work-experience entry through a form for company, position, time range and
 * description, plus a dialog holding two wheels that pick a start year and an end year. onCreate
 * builds the year arrays, inflates the views, reads an optional JobItem from the intent and
 * preselects both wheels from its time text. Save and delete hand the item or id to
 * AccountRequester with a callback object. ResultHandler turns each result message into an
 * activity result and finishes the screen. The static accessors at the end expose the selected
 * years, the end wheel, the time text, the dialog and the handler to other classes.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.WheelView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.AccountRequester;
import unnamed.ArrayWheelAdapter;
import unnamed.ApiResult;
import unnamed.DismissDialogListener;
import unnamed.JobItem;
import unnamed.WheelChangeListener;
import unnamed.WheelMonthChangeListener;
import unnamed.WheelYearChangeListener;
import unnamed.WorkDataSaveCallback;
import unnamed.WorkExperienceConfirmListener;
import unnamed.WorkResultFailureCallback;
import unnamed.WorkResultSuccessCallback;

public class WorkExperienceDetailActivity extends BaseActivity {
    /**
     * Dispatches request results by msg.what: 0 for add, 1 for modify, 2 for delete. In every case
     * a null result, a status other than "0" or an empty data string shows the fail toast and
     * leaves the screen open. The activity is held through a WeakReference, so a pending message
     * does not keep the activity reachable on its own.
     */
    public static class ResultHandler extends Handler {
        WeakReference<WorkExperienceDetailActivity> activityRef;

        ResultHandler(WorkExperienceDetailActivity act) {
            activityRef = new WeakReference<WorkExperienceDetailActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WorkExperienceDetailActivity activity = activityRef.get();
            ApiResult hr = (ApiResult)msg.obj;
            switch (msg.what) {
            case 0: // add
                if (hr != null) {
                    if ("0".equals(hr.getStatus())) {
                        // On success the data string is treated as the record id and becomes the
                        // returned item's id.
                        String count = (String)hr.getData();
                        if (!TextUtils.isEmpty(count)) {
                            Bundle b = msg.getData();
                            if (b != null) {
                                // When adding, the activity field workExperience is null, so the
                                // new item travels in the message's data Bundle under
                                // "workExperienceData". It is returned with result code 3 under
                                // "exp_new".
                                JobItem workData = (JobItem)b.getSerializable("workExperienceData");
                                workData.id = count;
                                Intent intent = new Intent();
                                intent.putExtra("exp_new", workData);
                                activity.setResult(3, intent);
                                activity.finish();
                            } else {
                                activity.toastToMessage(R.string.fail);
                            }
                        } else {
                            activity.toastToMessage(R.string.fail);
                        }
                    } else {
                        activity.toastToMessage(R.string.fail);
                    }
                } else {
                    activity.toastToMessage(R.string.fail);
                }
                break;
            case 1: // modify
                if (hr != null) {
                    if ("0".equals(hr.getStatus())) {
                        String count = (String)hr.getData();
                        if (!TextUtils.isEmpty(count)) {
                            Intent intent = new Intent();
                            // When modifying, the existing item was already overwritten from the
                            // form in onClick; only its id is refreshed before returning it with
                            // the same code 3 and key as an add.
                            activity.workExperience.id = count;
                            intent.putExtra("exp_new", activity.workExperience);
                            activity.setResult(3, intent);
                            activity.finish();
                        } else {
                            activity.toastToMessage(R.string.fail);
                        }
                    } else {
                        activity.toastToMessage(R.string.fail);
                    }
                } else {
                    activity.toastToMessage(R.string.fail);
                }

                break;
            case 2: // delete
                if (hr != null) {
                    if ("0".equals(hr.getStatus())) {
                        String count = (String)hr.getData();
                        if (!TextUtils.isEmpty(count)) {
                            Intent intent = new Intent();
                            // Delete returns result code 4 and passes only the id string under
                            // "exp_id", not the item.
                            intent.putExtra("exp_id", count);
                            activity.setResult(4, intent);
                            activity.finish();
                        } else {
                            activity.toastToMessage(R.string.fail);
                        }
                    } else {
                        activity.toastToMessage(R.string.fail);
                    }
                } else {
                    activity.toastToMessage(R.string.fail);
                }
                break;
            }
        }
    }

    /**
     * Computed once when the class loads, from the device clock, as a four-digit year; every
     * instance shares it.
     */
    private static int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy", Locale.CHINA)
            .format(new Date()));
    private EditText companyEt;
    private EditText positionEt;
    private EditText descriptionEt;
    private TextView timeValue;
    private Button deleteButton;

    /**
     * Null means a new entry is being created; non-null means an existing entry from the
     * "detail_data" extra is being edited.
     */
    private JobItem workExperience;

    private ResultHandler handler = new ResultHandler(this);

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog timeDialog;

    private WheelView startYearWheel;
    /**
     * For a current year of 2024, startYears holds "1924" through "2024" (101 entries). endYears
     * holds the same 101 entries plus the localized "now" string at index 101.
     */
    public String[] startYears;
    private WheelChangeListener startYearListener;
    private WheelView endYearWheel;
    public String[] endYears;
    private WheelChangeListener endYearListener;
    private ArrayList<String> startYearList = new ArrayList<String>();
    private ArrayList<String> endYearList = new ArrayList<String>();
    private String startYear;
    private String endYear;

    private View wheelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the arrays must exist before initWheelViews sets the adapters.
        // loadDetailData must run before the wheels are preselected from the item's time.
        // initTimeDialog comes last because it embeds the wheel layout that findViews inflated.
        this.initYearLists();
        this.setContentLayout();
        this.findViews();
        this.loadDetailData();
        this.initWheelViews();
        this.initWheelListeners();
        this.initTimeDialog();
    }

    /**
     * The dialog is built once with the wheel layout as its content and is reused on every tap of
     * the time row.
     */
    private void initTimeDialog() {
        this.dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.time)
                .setPositiveButton(R.string.confirm, new WorkExperienceConfirmListener(this))
                .setNegativeButton(R.string.cancel, new DismissDialogListener(this));
        this.dialogBuilder.setView(this.wheelView);
        this.timeDialog = this.dialogBuilder.create();
    }

    private void initWheelListeners() {
        // Listeners are attached only after initWheelViews has called setCurrentItem, so the
        // initial preselection happens before any listener is registered.
        this.startYearListener = new WheelYearChangeListener(this);
        this.endYearListener = new WheelMonthChangeListener(this);

        this.startYearWheel.addChangingListener(this.startYearListener);
        this.endYearWheel.addChangingListener(this.endYearListener);
    }

    /**
     * The delete button is made visible only in edit mode; otherwise its visibility comes from the
     * layout.
     */
    private void loadDetailData() {
        this.workExperience = (JobItem)this.getIntent().getSerializableExtra("detail_data");
        if (this.workExperience != null) {
            this.deleteButton.setVisibility(View.VISIBLE);
            this.companyEt.setText(this.workExperience.company);
            this.positionEt.setText(this.workExperience.position);
            this.timeValue.setText(this.workExperience.time);
            this.descriptionEt.setText(this.workExperience.description);
        }
    }

    private void findViews() {
        this.companyEt = (EditText)this.findViewById(R.id.company_ET);
        this.positionEt = (EditText)this.findViewById(R.id.position_title_ET);
        this.descriptionEt = (EditText)this.findViewById(R.id.description);
        this.timeValue = (TextView)this.findViewById(R.id.time_value);
        this.deleteButton = (Button)this.findViewById(R.id.delete);
        // The wheel layout is inflated without a parent because it becomes the dialog's view. The
        // two wheels are therefore looked up inside it, not in the activity content.
        this.wheelView = View.inflate(this, R.layout.wheel_view, null);
        this.startYearWheel = (WheelView)this.wheelView.findViewById(R.id.startyear);
        this.endYearWheel = (WheelView)this.wheelView.findViewById(R.id.endyear);
    }

    public void setContentLayout() {
        this.setContentView(R.layout.activity_work_exp_detail);
    }

    private void initYearLists() {
        // Index i maps to currentYear - (100 - i): i = 0 gives currentYear - 100 and i = 100 gives
        // currentYear, so both lists run oldest to newest.
        for (int i = 0; i < 101; i++) {
            this.startYearList.add(Integer.toString(WorkExperienceDetailActivity.currentYear
                    - (100 - i)));
            this.endYearList.add(Integer.toString(WorkExperienceDetailActivity.currentYear
                    - (100 - i)));
        }

        // Only the end list gets the extra entry, so "now" can be chosen as an end but never as a
        // start.
        this.endYearList.add(this.getResources().getString(R.string.now));

        this.startYears = this.startYearList
                .toArray(new String[this.startYearList.size()]);
        this.endYears = this.endYearList.toArray(new String[this.endYearList
                .size()]);
    }

    private void initWheelViews() {
        this.startYearWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
                this.startYears));
        this.startYearWheel.setCyclic(false);
        if (this.workExperience != null
                && !TextUtils.isEmpty(this.workExperience.time)) {
            // The time text is read as "start - end". The trimmed part before the first "-" is
            // matched against each year. With 2024 as the current year, "2015 - 2019" selects
            // start index 91. If nothing matches, both the wheel position and startYear stay
            // unset.
            String currentSY = this.workExperience.time.split("-")[0].trim();
            for (int i = 0; i < this.startYears.length; i++) {
                String startYear = this.startYears[i];
                if (currentSY.equals(startYear)) {
                    this.startYearWheel.setCurrentItem(i);
                    this.startYear = this.startYears[i];
                }
            }
        } else {
            // With no stored time, both wheels default to their last entry: the current year for
            // the start, "now" for the end.
            this.startYearWheel.setCurrentItem(this.startYears.length - 1);
            this.startYear = this.startYears[this.startYears.length - 1];
        }

        this.endYearWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
                this.endYears));
        this.endYearWheel.setCyclic(false);
        if (this.workExperience != null
                && !TextUtils.isEmpty(this.workExperience.time)) {
            String[] values = this.workExperience.time.split("-");
            // A time without a "-" (for example "2015") splits into one part. The end wheel and
            // endYear are then left unset rather than defaulted to "now", since that default
            // applies only when the time is empty.
            if (values != null && values.length >= 2) {
                String currentEY = values[1].trim();
                for (int j = 0; j < this.endYears.length; j++) {
                    String endYear = this.endYears[j];
                    if (currentEY.equals(endYear)) {
                        this.endYearWheel.setCurrentItem(j);
                        this.endYear = this.endYears[j];
                    }
                }
            }
        } else {
            this.endYearWheel.setCurrentItem(this.endYears.length - 1);
            this.endYear = this.endYears[this.endYears.length - 1];
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            this.finish();
        } else if (id == R.id.time) {
            this.timeDialog.show();
        } else if (id == R.id.save) {
            // In edit mode the form is copied into the existing item and sent with sendPayloadAlt
            // without checking for empty fields. Only add mode requires company, position and
            // time. Time is read from the displayed text, not from the wheels.
            if (this.workExperience != null) {
                this.workExperience.company = this.companyEt.getText()
                        .toString();
                this.workExperience.position = this.positionEt.getText()
                        .toString();
                this.workExperience.time = this.timeValue.getText().toString();
                this.workExperience.description = this.descriptionEt.getText()
                        .toString();

                this.updateExperience(this.workExperience);
            } else {
                if (!TextUtils.isEmpty(this.companyEt.getText().toString())
                        && !TextUtils.isEmpty(this.positionEt.getText().toString())
                        && !TextUtils.isEmpty(this.timeValue.getText().toString())) {
                    // A new item starts with an empty id; the id returned by the request is set in
                    // ResultHandler case 0.
                    this.addExperience(new JobItem("", this.companyEt.getText()
                            .toString(), this.positionEt.getText().toString(),
                            this.timeValue.getText().toString(),
                            this.descriptionEt.getText().toString()));
                } else {
                    this.toastToMessage(R.string.must_input_info_not_null);
                }
            }
        } else if (id == R.id.delete) {
            // This relies on edit mode, because the delete button is shown only when
            // workExperience was loaded.
            this.deleteExperience(this.workExperience.id);
        }
    }

    private void addExperience(JobItem workExp) {
        // Each operation pairs a fresh AccountRequester with its own callback class. Only the add
        // callback also receives the item, which matches how case 0 reads it back from the message
        // Bundle.
        AccountRequester req = new AccountRequester(
                this, new WorkDataSaveCallback(this, workExp));
        req.sendPayload(workExp);
    }

    private void updateExperience(JobItem workExp) {
        AccountRequester req = new AccountRequester(
                this, new WorkResultSuccessCallback(this));
        req.sendPayloadAlt(workExp);
    }

    private void deleteExperience(String id) {
        AccountRequester req = new AccountRequester(
                this, new WorkResultFailureCallback(this));
        req.fetchCount(id);
    }

    public static ResultHandler getHandler(WorkExperienceDetailActivity activity) {
        return activity.handler;
    }

    /**
     * Stores the value in startYear and returns it. setMonth and getMonth below work the same way
     * on the endYear field.
     */
    public static String setYear(WorkExperienceDetailActivity activity, String year) {
        activity.startYear = year;
        return activity.startYear;
    }

    public static String getYear(WorkExperienceDetailActivity activity) {
        return activity.startYear;
    }

    public static String setMonth(WorkExperienceDetailActivity activity, String month) {
        activity.endYear = month;
        return activity.endYear;
    }

    public static String getMonth(WorkExperienceDetailActivity activity) {
        return activity.endYear;
    }

    /**
     * These accessors return the live views and dialog, not copies, so callers can change the end
     * wheel, the displayed time text and the dialog directly.
     */
    public static WheelView getMonthWheel(WorkExperienceDetailActivity activity) {
        return activity.endYearWheel;
    }

    public static TextView getDateText(WorkExperienceDetailActivity activity) {
        return activity.timeValue;
    }

    public static AlertDialog getDateDialog(WorkExperienceDetailActivity activity) {
        return activity.timeDialog;
    }
}
