/*
 * Edits one education entry: an existing one passed in as the detail_data extra, or a new one when
 * that extra is absent. onCreate fills the year and record-level arrays, inflates the two wheel
 * layouts, copies any passed entry into the fields, positions the three wheels and builds the two
 * picker dialogs, and each of these steps uses what the earlier ones set up. Save and delete go to
 * AccountRequester with a callback. EduExperienceDetailHandler, reachable through getHandler,
 * turns an ApiResult message into a result for the caller: the item with result code 3, or its id
 * with result code 4, then finishes. The record level is stored as an index string and shown as
 * its name from recordItems.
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

import unnamed.ApiResult;
import unnamed.AccountRequester;
import unnamed.ArrayWheelAdapter;
import unnamed.EducationItem;
import unnamed.EduCancelClickListener;
import unnamed.EduConfirmClickListener;
import unnamed.EduDismissClickListener;
import unnamed.EduExperienceBundleCallback;
import unnamed.EduExperienceLoadCallback;
import unnamed.EduExperienceSaveCallback;
import unnamed.EduFirstWheelListener;
import unnamed.EduPickerConfirmClickListener;
import unnamed.EduSecondWheelListener;
import unnamed.EduThirdWheelListener;
import unnamed.WheelChangeListener;

public class EduExperienceDetailActivity extends BaseActivity {

    /**
     * Inflated in findViews and not part of the content layout; each becomes the body of one
     * dialog in createDialogs.
     */
    private View timeWheelLayout, recordWheelLayout;
    private EditText schoolEdit, specializedEdit, descriptionEdit;
    private TextView timeView, schoolRecordView;
    private Button deleteButton;
    /**
     * Filled once by loadYearItems and then copied into the item arrays that the wheel adapters
     * show.
     */
    private ArrayList<String> startYearList = new ArrayList<String>();
    private ArrayList<String> endYearList = new ArrayList<String>();
    private WheelView startYearWheel, endYearWheel, recordWheel;
    /**
     * Indexed in step with the wheels, so a wheel's current index picks the matching string; the
     * recordItems index is what EducationItem.schoolRecord stores, as a string.
     */
    public String[] startYearItems, endYearItems, recordItems;
    /**
     * Computed once when the class is loaded, so it stays fixed for the life of the process even
     * if the calendar year changes.
     */
    private static int currentYear = Integer.parseInt(new SimpleDateFormat("yyyy",
            Locale.CHINA).format(new Date()));
    private WheelChangeListener startYearListener, endYearListener, recordListener;
    /**
     * Created with the activity; the handler holds only a weak reference back to it.
     */
    private EduExperienceDetailHandler handler = new EduExperienceDetailHandler(this);
    /**
     * Null when adding a new entry. When editing it is non-null, and save writes the field values
     * back into this same object.
     */
    private EducationItem detailData;
    private AlertDialog timeDialog, recordDialog;
    private AlertDialog.Builder timeDialogBuilder, recordDialogBuilder;
    /**
     * The currently picked values. setupWheels seeds them and the static setters update them. They
     * stay null when a stored value matches no wheel item.
     */
    private String startYear, endYear, recordValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadYearItems();
        setContentLayout();
        findViews();
        readDetailData();
        setupWheels();
        createWheelListeners();
        createDialogs();
    }

    /**
     * Both dialogs are built once and reused on every tap of the time or record row; their bodies
     * are the detached layouts inflated in findViews.
     */
    private void createDialogs() {
        timeDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.time)
                .setPositiveButton(R.string.confirm, new EduConfirmClickListener(this))
                .setNegativeButton(R.string.cancel, new EduDismissClickListener(this));
        timeDialogBuilder.setView(timeWheelLayout);
        timeDialog = timeDialogBuilder.create();

        recordDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.school_record)
                .setPositiveButton(R.string.confirm, new EduPickerConfirmClickListener(this))
                .setNegativeButton(R.string.cancel, new EduCancelClickListener(this));
        recordDialogBuilder.setView(recordWheelLayout);
        recordDialog = recordDialogBuilder.create();
    }

    /**
     * Listeners are attached only after setupWheels has already set the start positions and the
     * picked values directly.
     */
    private void createWheelListeners() {
        startYearListener = new EduFirstWheelListener(this);
        endYearListener = new EduSecondWheelListener(this);
        recordListener = new EduThirdWheelListener(this);
        startYearWheel.addChangingListener(startYearListener);
        endYearWheel.addChangingListener(endYearListener);
        recordWheel.addChangingListener(recordListener);
    }

    /**
     * The delete button is made visible only on this path, when an entry was passed in. A stored
     * record index that doesn't parse or is out of range shows as empty text.
     */
    private void readDetailData() {
        detailData = (EducationItem) getIntent().getSerializableExtra(
                "detail_data");
        if (null != detailData) {
            deleteButton.setVisibility(View.VISIBLE);
            schoolEdit.setText(detailData.school);
            specializedEdit.setText(detailData.specialized);
            schoolRecordView.setText(indexToRecordName(detailData.schoolRecord));
            timeView.setText(detailData.time);
            descriptionEdit.setText(detailData.description);
        }
    }

    private void findViews() {
        schoolEdit = (EditText) findViewById(R.id.school_ET);
        specializedEdit = (EditText) findViewById(R.id.specialized_ET);
        descriptionEdit = (EditText) findViewById(R.id.description);
        schoolRecordView = (TextView) findViewById(R.id.school_record_value);
        timeView = (TextView) findViewById(R.id.time_value);
        deleteButton = (Button) findViewById(R.id.delete);
        // View.inflate with a null parent gives views that belong to no parent, which the dialogs
        // later take as their content.
        timeWheelLayout = View.inflate(this, R.layout.wheel_view, null);
        startYearWheel = (WheelView) timeWheelLayout.findViewById(R.id.startyear);
        endYearWheel = (WheelView) timeWheelLayout.findViewById(R.id.endyear);
        recordWheelLayout = View.inflate(this, R.layout.wheel_view_record, null);
        recordWheel= (WheelView) recordWheelLayout.findViewById(R.id.record);
    }

    public void setContentLayout() {
        setContentView(R.layout.activity_edu_exp_detail);
    }


    /**
     * Builds 101 years ending at the current year: index 0 is currentYear-100 and index 100 is currentYear. The end
     * list also gets the "now" string, giving 102 items, so "now" is only possible as an end year.
     */
    private void loadYearItems() {
        for (int i = 0; i < 100 + 1; i++) {
            startYearList.add(Integer.toString(currentYear - (100 - i)));
            endYearList.add(Integer.toString(currentYear - (100 - i)));
        }
        endYearList.add(getResources().getString(R.string.now));
        startYearItems = startYearList.toArray(new String[startYearList.size()]);
        endYearItems = endYearList.toArray(new String[endYearList.size()]);
        // setupWheels defaults to index 4 and recordNameToIndex compares indexes 0 to 4, so both
        // assume this resource array has at least five entries.
        recordItems = getResources().getStringArray(R.array.school_record);
    }

    /**
     * Each wheel is positioned from the stored entry when there is one, otherwise to a default.
     * time is expected as "start-end": for "A - B", split gives ["A ", " B"], and the trimmed
     * parts are matched against the year arrays. The matching index becomes the wheel position and
     * the matching string becomes the picked value.
     */
    private void setupWheels() {
        startYearWheel.setViewAdapter(new ArrayWheelAdapter<>(this, startYearItems));
        startYearWheel.setCyclic(false);
        // An entry with empty time takes the else branch, like a new entry. An entry whose time
        // has no "-" sets neither the wheel nor startYear.
        if (null != detailData && !TextUtils.isEmpty(detailData.time)) {
            String[] split = detailData.time.split("-");
            if (null != split && split.length >= 2) {
                String startYearValue = split[0].trim();
                // No match leaves the wheel where it is and startYear null; the now text can never
                // match here because only endYearItems contains it.
                for (int i = 0; i < startYearItems.length; i++) {
                    if (startYearValue.equals(startYearItems[i])) {
                        startYearWheel.setCurrentItem(i);
                        startYear = startYearItems[i];
                    }
                }
            }
        } else {
            // The default start year is the last item, which is the current year.
            startYearWheel.setCurrentItem(startYearItems.length - 1);
            startYear = startYearItems[startYearItems.length - 1];
        }

        endYearWheel.setViewAdapter(new ArrayWheelAdapter<>(this, endYearItems));
        endYearWheel.setCyclic(false);
        if (null != detailData && !TextUtils.isEmpty(detailData.time)) {
            String[] split = detailData.time.split("-");
            if (null != split && split.length >= 2) {
                String endYearValue = split[1].trim();
                for (int i = 0; i < endYearItems.length; i++) {
                    if (endYearValue.equals(endYearItems[i])) {
                        endYearWheel.setCurrentItem(i);
                        endYear = endYearItems[i];
                    }
                }
            }
        } else {
            // The default end year is the last item, which is the R.string.now text appended in
            // loadYearItems.
            endYearWheel.setCurrentItem(endYearItems.length - 1);
            endYear = endYearItems[endYearItems.length - 1];
        }

        recordWheel.setViewAdapter(new ArrayWheelAdapter<>(this, recordItems));
        recordWheel.setCyclic(false);
        if (null != detailData && !TextUtils.isEmpty(detailData.schoolRecord)) {
            // This local recordValue shadows the field, hence this.recordValue below. A stored
            // index that indexToRecordName can't map gives "", and then no wheel item matches.
            String recordValue = indexToRecordName(detailData.schoolRecord.trim());
            for (int j = 0; j < recordItems.length; j++) {
                if (recordValue.equals(recordItems[j])) {
                    recordWheel.setCurrentItem(j);
                    this.recordValue = recordItems[j];
                }
            }
        } else {
            // New entries, and entries with an empty schoolRecord, start at index 4.
            recordWheel.setCurrentItem(4);
            recordValue = recordItems[4];
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.time:
                timeDialog.show();
                break;
            case R.id.school_record:
                recordDialog.show();
                break;
            case R.id.save:
                if (null != detailData) {//编辑教育经历
                    detailData.school = schoolEdit.getText().toString();
                    detailData.specialized = specializedEdit.getText().toString();
                    detailData.time = timeView.getText().toString();
                    detailData.schoolRecord = recordNameToIndex(schoolRecordView.getText().toString());
                    detailData.description = descriptionEdit.getText().toString();
                    updateExperience(detailData);
                } else {//添加教育经历
                    if (!TextUtils.isEmpty(schoolEdit.getText().toString())
                            && !TextUtils.isEmpty(specializedEdit.getText()
                            .toString())
                            && !TextUtils.isEmpty(timeView.getText().toString())) {
                        // The id starts empty; the handler's add case fills in the id returned in
                        // the ApiResult data before handing the item back.
                        EducationItem eduItem = new EducationItem("", schoolEdit.getText().toString(),
                                specializedEdit.getText().toString(),recordNameToIndex(
                                schoolRecordView.getText().toString())
                                , timeView.getText().toString(),
                                descriptionEdit.getText().toString()
                        );
                        addExperience(eduItem);
                    } else {
                        toastToMessage(R.string.must_input_info_not_null);
                    }
                }
                break;
            case R.id.delete:
                // Relies on detailData being set; readDetailData makes this button visible only in
                // that case.
                deleteExperience(detailData.id);
                break;
        }
    }

    /**
     * Parses the stored index string and returns recordItems at that position. Null, non-numeric
     * or out-of-range input throws inside the try, so the result is "".
     */
    private String indexToRecordName(String index) {
        String recordName = "";
        try {
            recordName = recordItems[Integer.parseInt(index)];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recordName;
    }

    /**
     * Reverse of indexToRecordName. It compares against the first five names in order, so a name
     * equal to recordItems[2] gives "2" and any other name gives "5". If a comparison reaches past
     * the end of recordItems, the exception is caught and "" is returned.
     */
    private String recordNameToIndex(String recordName) {
        String index = "";
        try {
            if (recordItems[0].equals(recordName)) {
                index = "0";
            } else if (recordItems[1].equals(recordName)) {
                index = "1";
            } else if (recordItems[2].equals(recordName)) {
                index = "2";
            } else if (recordItems[3].equals(recordName)) {
                index = "3";
            } else if (recordItems[4].equals(recordName)) {
                index = "4";
            } else {
                index = "5";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Each request uses a new AccountRequester. The add callback is also given the item, and the
     * handler's add case expects that item back in the message Bundle under eduExperienceData.
     */
    private void addExperience(EducationItem eduItem) {
        new AccountRequester(this,new EduExperienceBundleCallback(this,eduItem)).addEduExperience(eduItem);
    }

    private void updateExperience(EducationItem eduItem) {
        new AccountRequester(this,new EduExperienceLoadCallback(this)).updateEduExperience(eduItem);
    }

    private void deleteExperience(String eduId) {
        new AccountRequester(this,new EduExperienceSaveCallback(this)).deleteEduExperience(eduId);
    }

    /**
     * Static, with a weak reference, so a pending message doesn't keep a closed activity alive;
     * messages that arrive after the activity is collected are dropped. what 0, 1 and 2 are add,
     * update and delete. Only status "0" with a non-empty id in getData counts as success; every
     * other case shows the fail toast.
     */
    public static class EduExperienceDetailHandler extends Handler {
        WeakReference<EduExperienceDetailActivity> activityRef;

        EduExperienceDetailHandler(EduExperienceDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EduExperienceDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            final ApiResult apiResult = (ApiResult) msg.obj;
            switch (msg.what) {
                case 0:// add
                    if (apiResult != null) {
                        if ("0".equals(apiResult.getStatus())) {
                            String eduId = (String) apiResult.getData();
                            if (!TextUtils.isEmpty(eduId)) {
                                Bundle bundle = msg.getData();
                                if (null != bundle) {
                                    EducationItem eduItem = (EducationItem) bundle.getSerializable("eduExperienceData");
                                    // The id from the server replaces the empty id set in onClick
                                    // before the item goes back to the caller.
                                    eduItem.id = eduId;
                                    Intent intent = new Intent();
                                    intent.putExtra("exp_new", eduItem);
                                    // ExperienceActivity treats result code 3 with exp_new as
                                    // add-or-replace for its education list.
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
                case 1:// update
                    if (apiResult != null) {
                        if ("0".equals(apiResult.getStatus())) {
                            String eduId = (String) apiResult.getData();
                            if (!TextUtils.isEmpty(eduId)) {
                                // The id returned by the update overwrites the one the entry was
                                // opened with.
                                activity.detailData.id = eduId;
                                Intent intent = new Intent();
                                intent.putExtra("exp_new", activity.detailData);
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
                case 2://delete
                    if (apiResult != null) {
                        if ("0".equals(apiResult.getStatus())) {
                            String eduId = (String) apiResult.getData();
                            if (!TextUtils.isEmpty(eduId)) {
                                Intent intent = new Intent();
                                intent.putExtra("exp_id", eduId);
                                // ExperienceActivity treats result code 4 with exp_id as a removal
                                // of the entry with that id.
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
     * These static accessors let code outside the activity reach the handler, the picked values,
     * the end-year wheel, the display views and the dialogs through an activity reference. Each
     * setter returns the value it stored.
     */
    public static EduExperienceDetailHandler getHandler(EduExperienceDetailActivity activity) {
        return activity.handler;
    }

    public static String setStartYear(EduExperienceDetailActivity activity, String startYear) {
        activity.startYear = startYear;
        return activity.startYear;
    }

    public static String getStartYear(EduExperienceDetailActivity activity) {
        return activity.startYear;
    }

    public static String setEndYear(EduExperienceDetailActivity activity, String endYear) {
        activity.endYear = endYear;
        return activity.endYear;
    }

    public static String getEndYear(EduExperienceDetailActivity activity) {
        return activity.endYear;
    }

    public static String setRecordValue(EduExperienceDetailActivity activity, String recordValue) {
        activity.recordValue = recordValue;
        return activity.recordValue;
    }

    public static String getRecordValue(EduExperienceDetailActivity activity) {
        return activity.recordValue;
    }

    public static WheelView getEndYearWheel(EduExperienceDetailActivity activity) {
        return activity.endYearWheel;
    }

    public static TextView getTimeView(EduExperienceDetailActivity activity) {
        return activity.timeView;
    }

    public static TextView getSchoolRecordView(EduExperienceDetailActivity activity) {
        return activity.schoolRecordView;
    }

    public static AlertDialog getTimeDialog(EduExperienceDetailActivity activity) {
        return activity.timeDialog;
    }

    public static AlertDialog getRecordDialog(EduExperienceDetailActivity activity) {
        return activity.recordDialog;
    }
}
