/*
 * Starts password recovery. The user enters a phone number and can pick a country code through
 * CountryCodeActivity; Next looks the number up with ApiClientWrapper.queryByName.
 * FindPasswordHandler, reachable through getHandler, handles what 1. On status "0" it opens the
 * screen whose class name is held in MyApplication.findPasswordTargetClassName, passing the code,
 * the number and an isfind flag; otherwise it shows the server message. Page and event analytics
 * are recorded on resume, on pause and on Next.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.WeakReference;

import unnamed.Analytics;
import unnamed.ApiClientWrapper;
import unnamed.ApiResult;
import unnamed.BaseAppHelper;
import unnamed.ContactManager;
import unnamed.EventIds;
import unnamed.FindPasswordResultCallback;
import unnamed.StringUtils2;

public class FindPasswordActivity extends BaseActivity {

    EditText usernameEdit;
    TextView countryCodeView;
    public BaseAppHelper presenter;
    private FindPasswordHandler handler = new FindPasswordHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is created before the layout is set.
        initPresenter();
        setContentLayout();
        findViews();
        setupListeners();
        setupExtras();
    }

    public void setContentLayout() {
        setContentView(R.layout.findpwd);
    }// 设置界面布局

    public void initPresenter() {
        presenter = new ContactManager(this);
    }

    public void findViews() {
        usernameEdit = (EditText) findViewById(R.id.findpwd_ET_username);
        countryCodeView = (TextView) findViewById(R.id.coutryTV);
    }

    public void setupExtras() {

    }// 获取额外数据

    /**
     * Request code 3018 matches the country picker started in onClick. Only RESULT_OK with a
     * key_country_code extra changes the code shown.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 3018:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle.containsKey("key_country_code")) {
                        countryCodeView.setText(bundle.getString("key_country_code"));
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setupListeners() {

    }// 设置view监听

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.common_title_TV_right: {
                    /*PageId: 找回密码页，确定
					 * EventId:下一步
					 * */
                Analytics.recordEvent(getApplicationContext(), EventIds.FIND_PWD_NEXT,
                        null, null);
                String number = usernameEdit.getText().toString().trim();
                // A number that is blank after trimming shows a toast, and nothing is sent.
                if (StringUtils2.isBlank(number)) {
                    toastToMessage(R.string.find_pwd_numberempty);
                    return;
                }
                // The "+" of the shown code becomes "00". "+1" gives "001", which is put in front
                // of the number. "+86" gives "0086", and then the number is sent with no prefix.
                String code = countryCodeView.getText().toString().trim().replace("+", "00");
                if (!code.equals("0086")) {
                    number = code + number;
                }
                new ApiClientWrapper(this, new FindPasswordResultCallback(this)).queryByName(number);
            }
            break;
            case R.id.coutryTV:
                Intent i = new Intent();
                i.setClass(this, CountryCodeActivity.class);
                startActivityForResult(i, 3018);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.recordPage(EventIds.FIND_PWD_PAGE);
        Analytics.recordEvent(getApplicationContext(), EventIds.FIND_PWD_RESUME, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.recordEvent(getApplicationContext(), EventIds.FIND_PWD_PAUSE, null, null);
    }

    public static class FindPasswordHandler extends Handler {
        WeakReference<FindPasswordActivity> activityRef;

        FindPasswordHandler(FindPasswordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Status "0" means the lookup succeeded. The next screen gets the code text as displayed,
         * still with "+", and the number without any prefix, not the string that was queried.
         */
        public void handleMessage(Message msg) {
            FindPasswordActivity activity = activityRef.get();
            switch (msg.what) {
                case 1://获取用户信息
                    ApiResult result = (ApiResult) msg.obj;
                    if ("0".equals(result.getStatus())) {
                        try {
                            String code = activity.countryCodeView.getText().toString().trim();
                            String mobile = activity.usernameEdit.getText().toString().trim();
                            // The target class is resolved by name at runtime. If loading or
                            // starting it throws, the exception is caught and a short toast is
                            // shown instead.
                            Class<?> aClass = Class.forName(MyApplication.findPasswordTargetClassName
                            );

                            Intent intent = new Intent(activity, aClass);
                            intent.putExtra("coutryCode", code);
                            intent.putExtra("mobile", mobile);
                            intent.putExtra("isfind", true);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, "找不到页面", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        activity.toastToMessage(result.getMessage());
                    }
                    break;
            }
        }
    }

    public static FindPasswordHandler getHandler(FindPasswordActivity activity) {
        return activity.handler;
    }
}
