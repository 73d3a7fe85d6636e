/*
 * Collects an enterprise registration form (name, two-level type, area, password entered twice,
 * licence picture), prefills it from the per-phone account store, checks it and submits it on a
 * background task. onCreate runs initState, initLayoutAndData, findViews, fillViews and
 * setListeners in that order, because fillViews needs the arrays and views loaded by the earlier
 * steps. The licence bitmap comes either from the saved path in fillViews or from
 * onActivityResult, which decodes a down-sampled copy and recompresses it to about 100 KB.
 * RegisterTask Base64-encodes that bitmap, writes a copy to external storage, calls createCompany
 * and, on status "0", saves the form back to the account store so the next visit is prefilled.
 * enterpriseType and areaName are never assigned in this class, yet submitForm and RegisterTask
 * read them, so they must be set from outside before a submit.
 */
package com.ralreno.oncon.activity.enterprise;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.Base64Util;
import unnamed.NoWrapBase64Util;
import unnamed.Enterprise;
import unnamed.EnterpriseApi;
import unnamed.ImagePathResolver;
import unnamed.StringUtils;
import unnamed.ValidateAreaSelectedListener;
import unnamed.ValidateCloseListener;
import unnamed.ValidateConfirmDialogListener;
import unnamed.ValidateDismissListener;
import unnamed.ValidateEditorActionListener;
import unnamed.ValidateEmptyTask;
import unnamed.ValidateItemSelectedListener;
import unnamed.ValidateMessageListListener;
import unnamed.ValidateWifiSettingsListener;
import unnamed.ValidatePhotoPickListener;
import unnamed.ValidateRetryListener;
import unnamed.ValidateTypeSelectedListener;

public class EnterpriseValidateActivity extends BaseActivity {

    TitleView titleView;

    AlertDialog.Builder photoDialogBuilder;
    String picPath;
    /**
     * Parallel to areaCodes by index; getAreaCode depends on both resource arrays having the same
     * order and length.
     */
    public String areaNames[];
    String areaCodes[];
    String takePhotoTypes[];
    /**
     * Entry 0 acts as the "nothing chosen" value: submitForm rejects a form whose enterpriseType
     * equals it.
     */
    public String firstTypes[];
    public String secondTypes1[];
    public String secondTypes2[];
    public String secondTypes3[];
    public String secondTypes4[];
    public String secondTypes5[];
    public String secondTypes6[];
    public String secondTypes7[];
    public String secondTypes8[];
    public String secondTypes9[];
    public String secondTypes10[];
    public String noTypes[];
    /**
     * Backs type2Adapter; fillViews starts it as noTypes.
     */
    public String secondTypes[];
    TextView nameLabel;
    TextView typeLabel;
    TextView placeLabel;
    TextView pwdLabel;
    TextView cpwdLabel;
    TextView emailLabel;
    Spinner typeSpinner;
    public Spinner type2Spinner;
    Spinner placeSpinner;
    public ArrayAdapter type2Adapter;
    public String areaName;
    /** Index of the chosen area in areaNames, kept by ValidateAreaSelectedListener. */
    public int reservedFlag;
    EditText nameEdit;
    EditText pwdEdit;
    EditText confirmPwdEdit;

    ArrayAdapter typeAdapter;
    ArrayAdapter placeAdapter;

    public String enterpriseType;
    public String enterpriseArea;
    /**
     * Sent unchanged to createCompany; nothing in this class ever changes it.
     */
    String extraInfo = "";
    public int typePosition;

    String enterpriseName;
    String password;
    String confirmPassword;
    String areaCode;
    /**
     * Holds the Base64 text of the PNG-encoded licence, not a digest, and is sent to createCompany
     * in that argument slot.
     */
    String picMd5;
    String userPhone;
    /**
     * Comes from the picked file's extension, is "jpg" for a camera thumbnail, or comes from
     * savedLicencePath when resubmitting.
     */
    String picExtension;
    String enterCode;

    Button submitButton;
    Button choosePicButton;
    ImageView licenceImage;

    /**
     * licenceBitmap is the down-sampled source image and compressedBitmap is the recompressed one
     * that is shown and uploaded; both are recycled before being replaced and again in onDestroy.
     */
    Bitmap licenceBitmap;
    Bitmap compressedBitmap;

    EnterpriseApi enterpriseApi = null;
    /**
     * Stays null until a reply is parsed, so a request that throws early sends showRegisterResult
     * down the failure branch.
     */
    String resultStatus = null;
    String resultDesc;

    Enterprise enterpriseInfo;
    /**
     * Picture path stored by an earlier successful registration; the empty string means none is
     * stored.
     */
    String savedLicencePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard closed on entry even though the text fields are prefilled.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initState();
        initLayoutAndData();
        findViews();
        fillViews();
        setListeners();
    }

    public void initLayoutAndData() {
        setContentView(R.layout.enter_validate);

        photoDialogBuilder = new AlertDialog.Builder(this);
        enterpriseApi = new EnterpriseApi(this);

        // Area names and codes are loaded as two arrays that are read in parallel by index.
        areaNames = getResources().getStringArray(R.array.enterprise_validate_area);
        areaCodes = getResources().getStringArray(R.array.enterprise_validate_areacode);
        takePhotoTypes = getResources().getStringArray(R.array.take_photo_type);
        firstTypes = getResources().getStringArray(R.array.enter_first_type);
        noTypes = getResources().getStringArray(R.array.enter_no_type);
        secondTypes1=getResources().getStringArray(R.array.enter_second_1);
        secondTypes2=getResources().getStringArray(R.array.enter_second_2);
        secondTypes3=getResources().getStringArray(R.array.enter_second_3);
        secondTypes4=getResources().getStringArray(R.array.enter_second_4);
        secondTypes5=getResources().getStringArray(R.array.enter_second_5);
        secondTypes6=getResources().getStringArray(R.array.enter_second_6);
        secondTypes7=getResources().getStringArray(R.array.enter_second_7);
        secondTypes8=getResources().getStringArray(R.array.enter_second_8);
        secondTypes9=getResources().getStringArray(R.array.enter_second_9);
        secondTypes10=getResources().getStringArray(R.array.enter_second_10);
    }

    public void initState() {

    }

    public void findViews() {
        nameLabel = (TextView) findViewById(R.id.nameTV);
        typeLabel = (TextView) findViewById(R.id.typeTV);
        placeLabel = (TextView) findViewById(R.id.placeTV);
        pwdLabel = (TextView) findViewById(R.id.pwdTV);
        cpwdLabel = (TextView) findViewById(R.id.cpwdTV);
        emailLabel = (TextView) findViewById(R.id.emailTV);

        typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
        type2Spinner = (Spinner) findViewById(R.id.type2Spinner);
        placeSpinner = (Spinner) findViewById(R.id.placeSpinner);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        pwdEdit = (EditText) findViewById(R.id.pwdEdit);
        confirmPwdEdit  = (EditText) findViewById(R.id.cpwdEdit);
        submitButton = (Button) findViewById(R.id.submit);
        choosePicButton = (Button) findViewById(R.id.choosePic);

        // Both buttons route to this activity's onClick, which branches on the view id.
        submitButton.setOnClickListener(this);
        choosePicButton.setOnClickListener(this);

        licenceImage = (ImageView) findViewById(R.id.licencePic);
        titleView = (TitleView) findViewById(R.id.validate_title);
    }

    public void setListeners() {
        confirmPwdEdit.setOnEditorActionListener(
                new ValidateEditorActionListener(this));

        typeSpinner.setOnItemSelectedListener(new ValidateTypeSelectedListener(this));
        type2Spinner.setOnItemSelectedListener(new ValidateItemSelectedListener(this));
        placeSpinner.setOnItemSelectedListener(new ValidateAreaSelectedListener(this));

        titleView.setLeftImageOnClickListener(new ValidateCloseListener(this));
    }

    public void fillViews() {
        typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, firstTypes);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);

        // The second-level spinner shows noTypes until a first-level type is chosen.
        secondTypes = noTypes;
        type2Adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, secondTypes);
        type2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type2Spinner.setAdapter(type2Adapter);

        placeAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, areaNames);
        placeAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        placeSpinner.setAdapter(placeAdapter);

        Spanned htmlName = Html.fromHtml(getResources().getString(R.string.enterprise_validate_name));
        nameLabel.setText(htmlName);

        Spanned htmlType = Html.fromHtml(getResources().getString(R.string.enterprise_validate_type));
        typeLabel.setText(htmlType);

        Spanned htmlPlace = Html.fromHtml(getResources().getString(R.string.enterprise_validate_place));
        placeLabel.setText(htmlPlace);

        Spanned htmlPwd = Html.fromHtml(getResources().getString(R.string.enterprise_validate_pwd));
        pwdLabel.setText(htmlPwd);

        Spanned htmlCpwd = Html.fromHtml(getResources().getString(R.string.enterprise_validate_cpwd));
        cpwdLabel.setText(htmlCpwd);

        userPhone = AccountManager.getInstance().getUserPhone();

        nameEdit.setText(MyApplication.getInstance().accountStore.getEnterpriseName(userPhone));
        pwdEdit.setText(MyApplication.getInstance().accountStore.getPassword(userPhone));
        confirmPwdEdit.setText(MyApplication.getInstance().accountStore.getPassword(userPhone));
        // The stored indices are strings parsed to int, and parseInt throws on non-numeric text.
        // They round-trip from setTypeIndex and setAreaIndex in showRegisterResult, which store
        // getSelectedItemId; an ArrayAdapter returns the position as the id.
        typeSpinner.setSelection(Integer.parseInt(MyApplication.getInstance().accountStore.getTypeIndex(userPhone)));
        placeSpinner.setSelection(Integer.parseInt(MyApplication.getInstance().accountStore.getAreaIndex(userPhone)));

        savedLicencePath = MyApplication.getInstance().accountStore.getPicPath(userPhone);
        Log.d("tester", "sh save path:"+savedLicencePath);
        // An empty path shows the placeholder logo. Otherwise the saved file is decoded
        // down-sampled toward 200x200 and kept in licenceBitmap, which RegisterTask recompresses
        // on resubmission.
        if (!"".equals(savedLicencePath)) {
            licenceBitmap = decodeSampledBitmap(savedLicencePath, 200, 200);
            licenceImage.setImageBitmap(licenceBitmap);
        } else {
            licenceImage.setImageResource(R.drawable.validate_logo_small);
        }
    }

    /**
     * Does a linear search over areaNames and returns the code at the same index, for example a
     * match at index 2 returns areaCodes[2]. It returns "unknown" when nothing matches, and
     * areaName must not be null because equals is called on it.
     */
    public String getAreaCode(String areaName) {
        for (int i = 0; i < areaNames.length; i++) {
            if (areaName.equals(areaNames[i])) return areaCodes[i];
        }

        return "unknown";
    }

    /**
     * Checks run in a fixed order and only the first failure is shown. A picture is needed first,
     * then the empty-field checks take priority name, type, password; then the two passwords must
     * match and be at least 6 characters. Inputs are trimmed, so " abc12 " counts as 5 characters.
     */
    public void submitForm() {
        enterpriseName = nameEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();
        confirmPassword = confirmPwdEdit.getText().toString().trim();

        // The picture check passes if either a picture was saved earlier or a new one was picked
        // in this session.
        if ("".equals(savedLicencePath) && compressedBitmap == null) {
            toastToMessage(getString(R.string.enterprise_validate_picempty)); return;
        }

        if ("".equals(enterpriseName) ||
                "".equals(password) ||
                "".equals(confirmPassword) || enterpriseType.equals(firstTypes[0])) {

            if ("".equals(enterpriseName)) {
                toastToMessage(getString(R.string.enterprise_validate_nameempty));
            } else if (enterpriseType.equals(firstTypes[0])) {
                toastToMessage(R.string.enter_validate_notype);
            } else if ("".equals(password) || "".equals(confirmPassword)) {
                toastToMessage(getString(R.string.enterprise_validate_pwdempty));
            }
        } else if (!confirmPassword.equals(password)) {
            toastToMessage(getString(R.string.enterprise_validate_pwdconflict));
        } else if (password.length() < 6) {
            toastToMessage(getString(R.string.enterprise_validate_pwdshort));
        } else {

            // Logs an analytics event with the user's name and phone before the upload starts.
            Map<String, String> map = new HashMap<String, String>();
            //用户名、用户电话号码
            map.put("用户名", AccountManager.getInstance().getUserName());
            map.put("用户电话号码", AccountManager.getInstance().getUserPhone());
            MobclickAgent.onEvent(this, "enter_register_submit", map);

            startRegister();
        }
    }

    @Override
    public void onClick(View page) {
        super.onClick(page);

        int id = page.getId();
        if (id == R.id.submit) {
            submitForm();
        } else if (id == R.id.choosePic) {
            // Offers the photo-source choices; ValidatePhotoPickListener handles the item that is
            // picked.
            photoDialogBuilder.setItems(takePhotoTypes, new ValidatePhotoPickListener(this));
            photoDialogBuilder.show();
        }
    }

    /**
     * Always returns false, because the outcome arrives later through RegisterTask.onPostExecute,
     * which also hides this progress dialog.
     */
    public boolean startRegister() {
        showProgressDialog(R.string.enterprise_validate_uploadingtip, false);

        RegisterTask task = new RegisterTask();
        task.execute();

        return false;
    }

    /**
     * doInBackground does the file and network work off the UI thread and returns the status
     * string; onPostExecute shows the matching dialog on the UI thread.
     */
    public class RegisterTask extends AsyncTask<Void, Void, String> {

        /** The screen, for the listeners of the result dialogs. */
        public final EnterpriseValidateActivity activity = EnterpriseValidateActivity.this;

        @Override
        protected String doInBackground(Void... params) {
            return submitRegistration(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showRegisterResult(result);
        }

        protected String submitRegistration(Void... params) {
            areaCode = getAreaCode(areaName);

            try {
                // Covers resubmission. No new photo was picked, so compressedBitmap is null, but
                // fillViews loaded licenceBitmap from savedLicencePath, so that image is
                // compressed now. Its extension comes from the saved path, so "/a/licence_5.jpg"
                // gives "jpg".
                if(compressedBitmap == null && licenceBitmap!=null){
                    //重新注册时
                    compressedBitmap = compressBitmap(licenceBitmap, null);

                    int lastDotIndex = savedLicencePath.lastIndexOf(".");
                    picExtension = savedLicencePath.substring(
                            lastDotIndex + 1, savedLicencePath.length());
                }

                // Each attempt uses a new file name based on the current time in milliseconds, so
                // earlier copies are never overwritten.
                String targetContent = Environment.getExternalStorageDirectory()
                        + "/" + AppConstants.APP_NAME
                        + "/oncon/photos/licence_"
                        + System.currentTimeMillis() + ".jpg";

                File targetFile = new File(targetContent);
                File targetParentFile = targetFile.getParentFile();

                if (!targetParentFile.exists()) targetParentFile.mkdirs();

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                BufferedOutputStream os = new BufferedOutputStream(
                        new FileOutputStream(targetContent));

                // The same encoded bytes are both Base64-encoded for the request and written to
                // the local file. PNG ignores the quality value.
                compressedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                byte[] byteArray = outputStream.toByteArray();
                picMd5 = Base64Util.encode(byteArray);

                outputStream.writeTo(os);
                os.flush();
                outputStream.close();
                os.close();

                // This local copy's path is what showRegisterResult stores for the next visit.
                picPath = targetContent;

                // The request gets a no-wrap Base64 form of the password. The local variable
                // shadows the field, so the field keeps the plain text that is stored after
                // success.
                byte[] bytes = NoWrapBase64Util.encode(password.getBytes());
                String password = NoWrapBase64Util.toBase64String(bytes);

                JSONObject result = enterpriseApi.createCompany(enterpriseName,
                        areaCode, picMd5, picExtension, password, enterpriseType, userPhone,extraInfo,enterpriseArea);

                // getString throws if a key is missing; the catch then leaves the remaining fields
                // at their earlier values.
                resultStatus = result.getString("status");
                resultDesc = result.getString("resp_desc");
                enterCode = result.getString("enter_code");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns null if the request threw before a status was read.
            return resultStatus;
        }

        protected void showRegisterResult(String result) {
            hideProgressDialog();//隐藏进度对话框

            // Only the exact status "0" counts as success; null or any other value shows the retry
            // dialog.
            if ("0".equals(result)) {
                //用户名、用户电话号码
                Map<String, String> map = new HashMap<String, String>();
                map.put("用户名", AccountManager.getInstance().getUserName());
                map.put("用户电话号码", AccountManager.getInstance().getUserPhone());
                MobclickAgent.onEvent(EnterpriseValidateActivity.this, "enter_register_success", map);

                enterpriseInfo = new Enterprise();
                enterpriseInfo.code = enterCode;
                enterpriseInfo.name = enterpriseName;
                enterpriseInfo.pwd = password;

                // These values are what fillViews reads back when the screen opens again for the
                // same phone.
                MyApplication.getInstance().accountStore.setName(enterpriseName, userPhone);
                MyApplication.getInstance().accountStore.setPassword(confirmPassword, userPhone);
                Log.d("tester", "picPath:"+picPath);
                MyApplication.getInstance().accountStore.setPicPath(picPath, userPhone);
                MyApplication.getInstance().accountStore.setTypeIndex(typeSpinner.getSelectedItemId()+"", userPhone);
                MyApplication.getInstance().accountStore.setAreaIndex(placeSpinner.getSelectedItemId()+"", userPhone);

                MyApplication.getInstance().accountStore.setEnterCode(enterCode);

                StringUtils.normalize(MyApplication.getInstance().accountStore.getEnterCode());

                // Runs ValidateEmptyTask on a fresh thread so it does not block the UI thread.
                new Thread(new ValidateEmptyTask(this)).start();

                new AlertDialog.Builder(EnterpriseValidateActivity.this)
                .setTitle(getString(R.string.memo))
                .setPositiveButton(getString(R.string.enter_validate_successthotline),
                        new ValidateMessageListListener(this))
                .setNegativeButton(R.string.enter_validate_successtnow,
                        new ValidateConfirmDialogListener(this))
                .setMessage(getString(R.string.enter_validate_successtip))
                        .show();
            }
            else {
                //用户名、用户电话号码
                Map<String, String> map = new HashMap<String, String>();
                map.put("用户名", AccountManager.getInstance().getUserName());
                map.put("用户电话号码", AccountManager.getInstance().getUserPhone());
                MobclickAgent.onEvent(EnterpriseValidateActivity.this, "enter_register_fail", map);

                new AlertDialog.Builder(EnterpriseValidateActivity.this)
                .setTitle(getString(R.string.memo))
                .setPositiveButton(getString(R.string.enter_validate_tryagain),
                        new ValidateRetryListener(this))
                .setNeutralButton(R.string.enter_validate_netsettings,
                        new ValidateWifiSettingsListener(this))
                .setNegativeButton(R.string.enter_validate_lateruse,
                        new ValidateDismissListener(this))
                .setMessage(getString(R.string.enter_validate_failpremsg) + resultDesc)
                        .show();
            }
        }
    }

    /**
     * Every RESULT_OK is handled the same way whatever the requestCode. With no data URI the
     * camera thumbnail in the "data" extra is used; otherwise the image path is resolved and
     * decoded down-sampled. Any exception, such as a null intent, shows a read-failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (resultCode == RESULT_OK) {
                // The old bitmap is recycled before it is replaced so its pixel memory is freed at
                // once.
                if(licenceBitmap!=null && !licenceBitmap.isRecycled()){
                    licenceBitmap.recycle();
                }
                if(data.getData()==null){
                    licenceBitmap = (Bitmap) data.getExtras().get("data");
                    picExtension="jpg";
                }else {
                    picPath =  ImagePathResolver.getInstance(this).getImagePath(data);
                    int lastDot = picPath.lastIndexOf(".");
                    picExtension = picPath.substring(lastDot+1,picPath.length());
                    licenceBitmap = decodeSampledBitmap(picPath, 200, 200);
                }

                if(compressedBitmap!=null && !compressedBitmap.isRecycled()){
                    compressedBitmap.recycle();
                }
                compressedBitmap = compressBitmap(licenceBitmap, null);

                // The recompressed bitmap is the one shown, so the preview matches what will be
                // uploaded.
                licenceImage.setImageBitmap(compressedBitmap);
            }
        } catch (Exception e) {
            Log.e(AppConstants.APP_NAME, e.getMessage(), e);
            toastToMessage(R.string.read_photo_fail);
        }
    }

    //解析一个二进制位图
    private Bitmap decodeSampledBitmap(String picPath, int width, int height) {
        // Runs two passes. The first decodes only the dimensions (the returned bitmap is null);
        // the second decodes with a sample size equal to the smaller of the two width and height
        // ratios. For 3000x2000 toward 200x200 the ratios are 15 and 10, so it samples by 10 (the
        // decoder may round this down to a power of two).
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(picPath, opts);

        opts.inJustDecodeBounds = false;

        int w = opts.outWidth;
        int h = opts.outHeight;

        int sampleSize = 1;
        int sw = w / width;
        int sh = h / height;
        sampleSize = sw < sh ? sw : sh;
        // An image smaller than the target gives a ratio of 0, which is raised to 1 so the image
        // is decoded at full size.
        sampleSize = sampleSize > 0 ? sampleSize : 1;

        opts.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(picPath, opts);
        return bitmap;
    }

    /**
     * Re-encodes as JPEG, lowering quality until the output is under 101 KB, and decodes the
     * result back so the bitmap shows the JPEG loss. Both callers pass null options.
     */
    private Bitmap compressBitmap(Bitmap bitmap, BitmapFactory.Options opts) {
        Bitmap bitmapFinal = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    outputStream);

            int step = 100;
            // Integer division means the loop stops once the output is under 103424 bytes. The
            // first pass repeats quality 100, then quality drops 90, 80 … 10, then 8, 6, 4, 2, 0;
            // the next value, -2, makes compress throw, which lands in the catch.
            while (outputStream.toByteArray().length / 1024 > 100) {
                outputStream.reset();

                bitmap.compress(Bitmap.CompressFormat.JPEG, step, outputStream);

                if (step > 10) step -= 10;
                else step -= 2;
            }

            bitmapFinal = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()), null, opts);
        } catch (Exception e) {
            // After this failure the method returns null.
            toastToMessage(getString(R.string.enterprise_validate_pictoobig));
        }
        return bitmapFinal;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees both bitmaps when the screen is destroyed.
        if(licenceBitmap!=null && !licenceBitmap.isRecycled()){
            licenceBitmap.recycle();
        }
        if(compressedBitmap!=null && !compressedBitmap.isRecycled()){
            compressedBitmap.recycle();
        }
    }
}
