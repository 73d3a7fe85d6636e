/*
 * Presents the signed-in user's profile form (name, sex, profession, company, position title,
 * area, email, WeChat, QQ) with the head picture, tag summary and first work and education
 * entries, and submits the edited form. onCreate binds views, creates helpers and loads strings,
 * which also starts a background load thread, then sends the profile query; onResume refreshes the
 * tag label and sends a second query every time the screen returns. Replies arrive on
 * ConsummationHandler: message 0 fills the form, 1 fills the work and education lists, 2 reports
 * the submit result. Picker screens report back through onActivityResult, and the static accessors
 * at the end expose private state to the helper classes that hold a reference to this activity.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AccountBaseInfo;
import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.ApiResult;
import unnamed.AppConstants;
import unnamed.BaseAppHelper;
import unnamed.CameraHelper;
import unnamed.ConsummationInfoChoiceListener;
import unnamed.ConsummationInfoImageCallback;
import unnamed.ConsummationInfoLoadTask;
import unnamed.ConsummationInfoRefreshTask;
import unnamed.ConsummationInfoResponseHandler;
import unnamed.ConsummationInfoSubmitHandler;
import unnamed.ConsummationInfoUploadHandler;
import unnamed.ContactManager;
import unnamed.EducationItem;
import unnamed.ImagePathResolver;
import unnamed.JobItem;
import unnamed.StorageManager;
import unnamed.StringUtils2;

public class ConsummationInfoActivity extends BaseActivity {

    private BaseAppHelper dataHelper;

    /**
     * Exposed as a public field so outside code can post or remove it; it is built with this
     * activity as its argument.
     */
    public Runnable refreshRunnable = new ConsummationInfoRefreshTask(this);
    /**
     * Held as a field so every requester and helper reaches the same handler, through getHandler,
     * for posting results back to the main thread.
     */
    private ConsummationHandler handler = new ConsummationHandler(this);
    /**
     * Filled either from the area picker (request 10000) or from the code half of a server area
     * string "name|code"; sent as the area in submitted info only while the area label is not the
     * null-info placeholder.
     */
    private String areaCode;
    private String areaInfo;
    private String professionInfo;
    private String professionId;
    private RoundAngleImageView headPicView;
    /**
     * Index 0 is the option that maps to gender "1" in both directions; every other displayed
     * value maps to "2".
     */
    private String[] sexOptions;
    private TextView sexValueView;
    private TextView professionValueView;
    private TextView personalLabelView;
    private TextView workExperienceView;
    private TextView eduExperienceView;
    private TextView workPositionView;
    /**
     * Handed to ImagePathResolver with every picture result and recycled in onDestroy.
     */
    private Bitmap cropBitmap;
    private Bitmap headBitmap;
    private EditText nameEdit;
    private EditText companyEdit;
    private EditText positionTitleEdit;
    private EditText emailEdit;
    private EditText qqEdit;
    private EditText wechatEdit;

    /**
     * Replaced wholesale by handler message 1 and passed as an extra to ExperienceActivity, so the
     * element classes must stay serializable or parcelable for putExtra to accept the list.
     */
    private ArrayList<JobItem> workList = new ArrayList<>();
    private ArrayList<EducationItem> eduList = new ArrayList<>();
    /**
     * Placeholder texts loaded from resources; the confirm branch compares field contents against
     * them to tell untouched fields from real input.
     */
    public String nullInfoText;
    AlertDialog.Builder dialogBuilder;
    public String mustChoiseText;
    public String mustInputText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, otherwise every findViewById returns null.
        setLayout();
        bindViews();
        initHelpers();
        // Runs before queryInfo so sexOptions and the placeholder strings exist before any reply
        // reaches the handler, which reads sexOptions when filling the sex field.
        loadStrings();

        queryInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume because tags can change in ShowTagActivity, which is started
        // without expecting a result.
        updateLabel();
        queryLabels();
    }

    private void initHelpers() {
        dataHelper = new ContactManager(this);
        dialogBuilder = new AlertDialog.Builder(this);
    }

    private void loadStrings() {
        sexOptions = getResources().getStringArray(R.array.Sex);
        nullInfoText = getResources().getString(R.string.null_info);
        mustChoiseText = getResources().getString(R.string.must_choise);
        mustInputText = getResources().getString(R.string.must_input);
        loadProfile();

    }

    private void bindViews() {
        headPicView = (RoundAngleImageView) findViewById(R.id.mng_selfinfo_IV_headpic);
        nameEdit = (EditText)findViewById(R.id.name_ET);
        sexValueView = (TextView) findViewById(R.id.sex_value);
        professionValueView = (TextView) findViewById(R.id.profession_value);
        companyEdit = (EditText)findViewById(R.id.company_ET);
        positionTitleEdit = (EditText)findViewById(R.id.position_title_ET);
        personalLabelView = (TextView) findViewById(R.id.personal_label_value);
        workExperienceView = (TextView) findViewById(R.id.work_experience_value);
        eduExperienceView = (TextView) findViewById(R.id.edu_experience_value);
        workPositionView = (TextView) findViewById(R.id.work_position_value);
        emailEdit = (EditText) findViewById(R.id.email_ET);
        wechatEdit = (EditText) findViewById(R.id.wechat_ET);
        qqEdit = (EditText) findViewById(R.id.qq_ET);
    }

    public void setLayout() {
        setContentView(R.layout.activity_consummation_info);
    }

    private void updateLabel() {
        // Tags are stored as one newline-separated string; "a\nb\nc" shows the tag_synopsis text
        // built from "a" and 3, while "a" shows as is.
        if (!StringUtils2.isEmpty(AccountManager.getInstance().getTags())) {
            String[] tags = AccountManager.getInstance().getTags().split("\n");
            if (tags != null && tags.length > 1) {
                personalLabelView.setText(getResources().getString(R.string.tag_synopsis, tags[0], tags.length));
            } else if (tags != null && tags.length == 1) {
                personalLabelView.setText(tags[0]);
            } else {
                // Reached when the stored string is only line breaks, e.g. "\n", which split turns
                // into an empty array.
                personalLabelView.setText(getResources().getString(R.string.null_info));
            }
        } else {
            personalLabelView.setText(getResources().getString(R.string.null_info));
        }
    }

    public void loadProfile() {
        new Thread(new ConsummationInfoLoadTask(this)).start();
    }



    private void loadHeadPic() {
        // Looks for the account's ".png" head file; a missing file or a null decode falls back to
        // the qmen drawable, while an IOException is only logged and leaves the current image in
        // place.
        File f = ContactManager.getHeadFile(AccountManager.getInstance().getAccount(), ".png");
        if (f.exists()) {
            try {
                headBitmap = StorageManager.getInstance().loadBitmap(f.getAbsolutePath());
                if (headBitmap == null) {
                    headPicView.setImageResource(R.drawable.qmen);
                } else {
                    headPicView.setImageBitmap(headBitmap);
                }
            } catch (IOException e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        } else {
            headPicView.setImageResource(R.drawable.qmen);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Camera, gallery and crop results are only handled on RESULT_OK; the resolver gets
            // cropBitmap and the head view so it can update the picture itself.
            case 1001:
            case 1002:
            case 2002: {
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    ImagePathResolver.getInstance(this).handleResult(requestCode, cropBitmap, data, headPicView);
                } catch (Exception e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                }
                break;
            }

            case 10000: {// area
                try {
                    // The area and profession results are taken whenever data is present, without
                    // checking resultCode, so a picker that returns an intent on cancel would
                    // still update the field.
                    if (data != null) {
                        areaInfo = data.getStringExtra("areaInfo");
                        areaCode = data.getStringExtra("areaCode");
                        workPositionView.setText(areaInfo);
                    }
                } catch (Exception e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                }
                break;
            }

            case 10002: {// profession
                try {
                    if (data != null) {
                        professionInfo = data.getStringExtra("Info");
                        professionId = data.getStringExtra("ID");
                        professionValueView.setText(professionInfo);
                    }
                } catch (Exception e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.info_head) {
            // Opens the picture source chooser; the chosen image comes back through
            // ConsummationInfoImageCallback and onActivityResult.
            CameraHelper utils = new CameraHelper(this);
            utils.setCallback(new ConsummationInfoImageCallback(this));
            utils.show();
        } else if (id == R.id.mng_selfinfo_IV_headpic) {
            Intent i = new Intent(this, HeadBigActivity.class);
            i.putExtra("data", StringUtils2.normalize(AccountManager.getInstance().getHeadPic()));
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left_top, R.anim.slide_out_left);
        } else if (id == R.id.info_sex) {
            // The shared builder is reused for each tap; the choice listener receives the picked
            // index and is expected to write the matching sexOptions entry into the sex field.
            dialogBuilder.setItems(sexOptions, new ConsummationInfoChoiceListener(this));
            dialogBuilder.show();
        } else if (id == R.id.info_profession) {
            startActivityForResult(new Intent(this, ProfessionInfoActivity.class), 10002);
        } else if (id == R.id.info_personal_label) {
            Intent personalLabelIntent = new Intent(this, ShowTagActivity.class);
            startActivity(personalLabelIntent);
        } else if (id == R.id.info_work_experience) {
            Intent workExIntent = new Intent(this, ExperienceActivity.class);
            workExIntent.putExtra("experience_type", "work_ex");
            workExIntent.putExtra("work_list", workList);
            startActivity(workExIntent);

        } else if (id == R.id.info_edu_experience) {
            Intent eduExIntent = new Intent(this, ExperienceActivity.class);
            eduExIntent.putExtra("experience_type", "edu_ex");
            eduExIntent.putExtra("edu_list", eduList);
            startActivity(eduExIntent);

        } else if (id == R.id.info_work_position) {
            startActivityForResult(new Intent(this, SettingAreaActivity.class), 10000);

        } else if (id == R.id.confirm || id == R.id.common_title_TV_right) {
            	// Each required field fails when it is empty or still shows the must-input
            	// placeholder; the first failing field shows a toast and stops the submit.
            	if(TextUtils.isEmpty(nameEdit.getText().toString())||mustInputText.equals(nameEdit.getText().toString())){
            		toastToMessage(R.string.must_input_info_not_null);
            		return;
            	}
            	if(TextUtils.isEmpty(sexValueView.getText().toString())||mustInputText.equals(sexValueView.getText().toString())){
            		toastToMessage(R.string.must_input_info_not_null);
            		return;
            	}
            	if(TextUtils.isEmpty(professionValueView.getText().toString())||mustInputText.equals(professionValueView.getText().toString())){
            		toastToMessage(R.string.must_input_info_not_null);
            		return;
            	}
            	if(TextUtils.isEmpty(companyEdit.getText().toString())||mustInputText.equals(companyEdit.getText().toString())){
            		toastToMessage(R.string.must_input_info_not_null);
            		return;
            	}
            	if(TextUtils.isEmpty(positionTitleEdit.getText().toString())||mustInputText.equals(positionTitleEdit.getText().toString())){
            		toastToMessage(R.string.must_input_info_not_null);
            		return;
            	}
                // Gender is "1" only when the sex text equals sexOptions[0]; area is "" when the
                // label shows nullInfoText or areaCode is empty; email, WeChat and QQ become ""
                // when they still hold the placeholder. For example, a blank QQ showing
                // mustInputText is sent as "".
                AccountBaseInfo baseInfo = new AccountBaseInfo(nameEdit.getText().toString(),
                        sexOptions[0].equals(sexValueView.getText().toString()) ? "1" : "2",
                        professionValueView.getText().toString(),
                        companyEdit.getText().toString(),
                        positionTitleEdit.getText().toString(),
                        nullInfoText.equals(workPositionView.getText().toString()) ? "" : (TextUtils.isEmpty(areaCode) ? "" : areaCode),
                        mustInputText.equals(emailEdit.getText().toString())?"":emailEdit.getText().toString(),
                        mustInputText.equals(wechatEdit.getText().toString())?"":wechatEdit.getText().toString(),
                        mustInputText.equals(qqEdit.getText().toString())?"":qqEdit.getText().toString());
                submitInfo(baseInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bitmaps are recycled only if present and not already recycled, since recycling a
        // bitmap twice is not allowed.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();

        }
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();

        }
    }

    /**
     * queryInfo, queryLabels and submitInfo each build a fresh AccountRequester paired with a
     * different response handler, so each reply is routed to its own callback class.
     */
    public void queryInfo() {
        new AccountRequester(this, new ConsummationInfoResponseHandler(this)).clearData();
    }

    public void queryLabels() {
        new AccountRequester(this, new ConsummationInfoUploadHandler(this)).resetState();

    }

    public void submitInfo(AccountBaseInfo baseInfo) {
        new AccountRequester(this, new ConsummationInfoSubmitHandler(this)).loadShareData(baseInfo);
    }

    /**
     * Keeps only a weak reference so a pending message does not hold a finished activity in
     * memory; message codes 0, 1 and 2 carry an ApiResult in msg.obj, and status "0" means
     * success.
     */
    public static class ConsummationHandler extends Handler {

        WeakReference<ConsummationInfoActivity> activityRef;

        ConsummationHandler(ConsummationInfoActivity mactivity) {
            activityRef = new WeakReference<ConsummationInfoActivity>(mactivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConsummationInfoActivity activity = activityRef.get();
            ApiResult result = (ApiResult) msg.obj;

            switch (msg.what) {
                case 0:
                    if (result != null) {
                        if ("0".equals(result.getStatus())) {
                            AccountBaseInfo baseInfo = (AccountBaseInfo) result.getData();
                            if (baseInfo != null) {
                                // Only non-empty server values overwrite a field, so missing ones
                                // keep their placeholder and still fail validation on submit.
                                if (!TextUtils.isEmpty(baseInfo.name)) {
                                    activity.nameEdit.setText(baseInfo.name);
                                }
                                if (!TextUtils.isEmpty(baseInfo.gender)) {
                                    ConsummationInfoActivity.getSexValueView(activity).setText("1".equals(baseInfo.gender) ? ConsummationInfoActivity.getSexOptions(activity)[0] : ConsummationInfoActivity.getSexOptions(activity)[1]);
                                }
                                if (!TextUtils.isEmpty(baseInfo.profession)) {
                                    activity.professionValueView.setText(baseInfo.profession);
                                }
                                if (!TextUtils.isEmpty(baseInfo.company)) {
                                	activity.companyEdit.setText(baseInfo.company);
                                }
                                if (!TextUtils.isEmpty(baseInfo.positionTitle)) {
                                	activity.positionTitleEdit.setText(baseInfo.positionTitle);
                                }
                                if (!TextUtils.isEmpty(baseInfo.area)) {
                                    // The area comes as "name|code"; "X|12" shows X and stores 12
                                    // as areaCode, while any string that does not split into
                                    // exactly two parts is ignored.
                                    String[] place = baseInfo.area.split("\\|");
                                    if (2 == place.length) {
                                        activity.workPositionView.setText(place[0]);
                                        activity.areaCode = place[1];
                                    }
                                }
                                if (!TextUtils.isEmpty(baseInfo.email)) {
                                    activity.emailEdit.setText(baseInfo.email);
                                }
                                if (!TextUtils.isEmpty(baseInfo.wechat)) {
                                	activity.wechatEdit.setText(baseInfo.wechat);
                                }
                                if (!TextUtils.isEmpty(baseInfo.qq)) {
                                	activity.qqEdit.setText(baseInfo.qq);
                                }
                            }
                        } else {
                            activity.toastToMessage(activity.getString(R.string.fail));

                        }
                    } else {
                        activity.toastToMessage(activity.getString(R.string.fail));

                    }
                    break;
                case 1:
                    if (result != null) {
                        if ("0".equals(result.getStatus())) {
                            Object[] data = (Object[])result.getData();
                            // Expects a two-element array of work list then education list; each
                            // summary shows the first entry's company or school, or the null-info
                            // text when that list is null or empty.
                            if (data != null && 2 == data.length) {
                                activity.workList = (ArrayList<JobItem>) data[0];
                                activity.eduList = (ArrayList<EducationItem>) data[1];
                                if (activity.workList != null && activity.workList.size() > 0) {
                                    activity.workExperienceView.setText(activity.workList.get(0).company);
                                }else{
                                	activity.workExperienceView.setText(activity.getString(R.string.null_info));
                                }
                                if (activity.eduList != null && activity.eduList.size() > 0) {
                                    activity.eduExperienceView.setText(activity.eduList.get(0).school);
                                }else{
                                	activity.eduExperienceView.setText(activity.getString(R.string.null_info));
                                }
                            }
                        } else {
                            activity.toastToMessage(activity.getString(R.string.fail));

                        }
                    } else {
                        activity.toastToMessage(activity.getString(R.string.fail));

                    }
                    break;

                case 2:
                    if (result != null) {
                        if ("0".equals(result.getStatus())) {
                            activity.toastToMessage(activity.getString(R.string.success));
                            // A successful submit closes the screen; a failure keeps the form open
                            // for another try.
                            activity.finish();
                        } else {
                            activity.toastToMessage(activity.getString(R.string.fail));
                        }
                    } else {
                        activity.toastToMessage(activity.getString(R.string.fail));
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Static accessors let the helper classes, which live in another package and hold only an
     * activity reference, reach private members.
     */
    public static BaseAppHelper getDataHelper(ConsummationInfoActivity activity) {
        return activity.dataHelper;
    }

    public static ConsummationHandler getHandler(ConsummationInfoActivity activity) {
        return activity.handler;
    }

    /**
     * Reloads the head picture from the stored file, e.g. after a new picture has been saved.
     */
    public static void reloadHeadPic(ConsummationInfoActivity activity) {
        activity.loadHeadPic();
    }

    public static String[] getSexOptions(ConsummationInfoActivity activity) {
        return activity.sexOptions;
    }

    public static TextView getSexValueView(ConsummationInfoActivity activity) {
        return activity.sexValueView;
    }

    public static Bitmap getHeadBitmap(ConsummationInfoActivity activity) {
        return activity.headBitmap;
    }

    public static RoundAngleImageView getHeadPicView(ConsummationInfoActivity activity) {
        return activity.headPicView;
    }
}
