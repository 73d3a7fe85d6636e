/*
 * Exposes app and account details to Weex JavaScript pages. getAppInfo answers synchronously from
 * the package manager, while getUserInfo, getUserMobile and getUserName read the AccountData
 * singleton and the application's enterpriseInfo. getUserInfo_Custom1 hands its JSON params to
 * GetUserInfo_Custom1AsyncTask. That task refreshes the login on a worker thread. Then, on the
 * main thread, it merges the refreshed mobile, UUID and enterprise id into the caller's JSON,
 * encrypts the result and delivers it through a WeexIFListener. showSelectContactsView opens the
 * contact picker and forwards its data array to the JS callback.
 */
package com.ralreno.oncon.weex.module;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.core.util.js.SelectContacts;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.weex.WeexUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.json.JSONException;

import unnamed.AppConfig;
import unnamed.CipherUtil;
import unnamed.DeviceSettingsUtil;
import unnamed.JsonMap;
import unnamed.JsonParser;
import unnamed.LoginHelper;
import unnamed.StringUtils;

public class YXAccount extends WXModule {

    /**
     * 获取APP信息
     */
    @JSMethod(uiThread = false)
    public JsonMap getAppInfo() {
        // Both the no-context branch and the lookup-failure branch fill the same four keys with
        // empty strings, so JS gets the same shape of map as on success.
        JsonMap res = new JsonMap();
        if (mWXSDKInstance.getContext() == null) {
            res.put("appId", "");
            res.put("appName", "");
            res.put("appVersion", "");
            res.put("appDevVersion", "");
            return res;
        }
        try {
            PackageManager pm = mWXSDKInstance.getContext().getPackageManager();
            String pkName = mWXSDKInstance.getContext().getPackageName();
            PackageInfo info = pm.getPackageInfo(pkName, 0);
            // The display name is looked up from the application's label resource id in this
            // context's resources.
            int labelRes = info.applicationInfo.labelRes;
            String appName = mWXSDKInstance.getContext().getResources().getString(labelRes);
            // appVersion carries the numeric versionCode as text (versionCode 42 becomes "42"),
            // while appDevVersion carries the versionName string.
            String appVersion = String.valueOf(info.versionCode);
            String appDevVersion = info.versionName;

            res.put("appId", pkName);
            res.put("appName", appName);
            res.put("appVersion", appVersion);
            res.put("appDevVersion", appDevVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.logMessage("TAG", e.toString());
            res.put("appId", "");
            res.put("appName", "");
            res.put("appVersion", "");
            res.put("appDevVersion", "");
        }
        return res;
    }

    /**
     * 获取用户信息
     */
    @JSMethod(uiThread = false)
    public void getUserInfo(JSCallback successCallback) {
        // Each account field falls back to an empty string when the stored value is null or empty,
        // since TextUtils.isEmpty treats both as empty.
        try {
            JsonMap res = new JsonMap();
            if (TextUtils.isEmpty(AccountData.getInstance().getBindphonenumber())) {
                res.put("mobile", "");
            } else {
                res.put("mobile", AccountData.getInstance().getBindphonenumber());
            }
            if (TextUtils.isEmpty(AccountData.getInstance().getUsername())) {
                res.put("userName", "");
            } else {
                res.put("userName", AccountData.getInstance().getUsername());
            }
            if (TextUtils.isEmpty(MyApplication.getInstance().enterpriseInfo.getEnterId())) {
                res.put("enterId", "");
            } else {
                res.put("enterId", MyApplication.getInstance().enterpriseInfo.getEnterId());
            }
            // The IMEI gets no empty check and is passed through as DeviceSettingsUtil returns it.
            res.put("imei", DeviceSettingsUtil.getImei(mWXSDKInstance.getContext()));
            if (TextUtils.isEmpty(AccountData.getInstance().getOnconUuid())) {
                res.put("userUUID", "");
            } else {
                // Only the UUID is run through StringUtils.encode before reaching JS; the other
                // fields go out as stored.
                res.put("userUUID", StringUtils.encode(AccountData.getInstance().getOnconUuid()));
            }
            successCallback.invoke(res);
        } catch (Throwable e) {
            JsonMap res = new JsonMap();
            res.put("mobile", "");
            res.put("userName", "");
            res.put("enterId", "");
            res.put("imei", DeviceSettingsUtil.getImei(mWXSDKInstance.getContext()));
            res.put("userUUID", "");
            successCallback.invoke(res);
        }
    }

    /**
     * 刷新登录后返回加密的用户信息
     */
    @JSMethod(uiThread = false)
    public void getUserInfo_Custom1(String params, final JSCallback successCallback) {
        // Returns at once; the callback fires later from the task's onPostExecute via the listener
        // below, or immediately with an empty map if creating or starting the task throws.
        try {
            WeexUtil.log(params, "YXAccount.getUserInfo_Custom1.req");
            new GetUserInfo_Custom1AsyncTask(new WeexIFInstance.WeexIFListener() {
                @Override
                public void deal(JsonMap res) {
                    WeexUtil.log(res.toJSONString(), "YXAccount.getUserInfo_Custom1.res");
                    successCallback.invoke(res);
                    WeexIFInstance.clear();
                }
            }).execute(params);
        } catch (Throwable e) {
            successCallback.invoke(new JsonMap());
        }
    }

    /**
     * 获取用户手机号码
     */
    @JSMethod(uiThread = false)
    public String getUserMobile() {
        // Returns the stored value unchanged, with none of the empty-string fallback that
        // getUserInfo applies.
        return AccountData.getInstance().getBindphonenumber();
    }

    /**
     * 获取用户姓名
     */
    @JSMethod(uiThread = false)
    public String getUserName() {
        // Returns the stored user name unchanged, so JS may receive null where getUserInfo would
        // send an empty string.
        return AccountData.getInstance().getUsername();
    }

    /**
     * 选择联系人界面
     */
    @JSMethod(uiThread = true)
    public void showSelectContactsView(final JSCallback jsCallback) {
        try {
            // The picker reports back later. JS is called only when the result is non-empty JSON
            // with a data key, so an empty result or one without data leaves the callback
            // uncalled.
            SelectContacts selectContacts = SelectContacts.getInstance(mWXSDKInstance.getContext(), new SelectContacts.SelectContactsListener() {
                @Override
                public void selectContacts(String resultJson) {
                    try {
                        if (!TextUtils.isEmpty(resultJson)) {
                            JsonMap jb = JsonParser.parse(resultJson);
                            if (jb != null && jb.containsKey("data")) {
                                jsCallback.invoke(jb.getJsonArray("data"));
                            }
                        }
                    } catch (Exception e) {
                        Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
                    }
                    // Sits outside the inner try, so the picker is cleared after every result,
                    // including ones that fail to parse.
                    SelectContacts.clear();
                }
            });
            selectContacts.selectContacts();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the work across threads: doInBackground refreshes the login off the main thread, and
     * onPostExecute builds the encrypted payload on the main thread. onPostExecute reads the
     * enterprise id again from MyApplication rather than using result.
     */
    public class GetUserInfo_Custom1AsyncTask extends AsyncTask<String, Integer, String> {

        public WeexIFInstance.WeexIFListener mWeexIFListener;
        public String params;

        public GetUserInfo_Custom1AsyncTask(WeexIFInstance.WeexIFListener WeexIFListener) {
            this.mWeexIFListener = WeexIFListener;
        }

        @Override
        public String doInBackground(String... strings) {
            // Saved to a field so onPostExecute can parse it; execute(params) passes exactly one
            // argument.
            params = strings[0];
            // The account fields below are read only after this refresh has returned, so they
            // reflect the refreshed login.
            LoginHelper.refreshLogin(true);
            return MyApplication.getInstance().enterpriseInfo.getEnterId();
        }

        @Override
        public void onProgressUpdate(Integer... progresses) {
        }

        @Override
        public void onPostExecute(String result) {
            // The caller's JSON is the base object, so its keys survive while mobile, userId and
            // custId overwrite any same-named keys.
            JsonMap data = JsonParser.parse(params);
            data.put("mobile", AccountData.getInstance().getBindphonenumber());
            data.put("userId", AccountData.getInstance().getOnconUuid());
            data.put("custId", MyApplication.getInstance().enterpriseInfo.getEnterId());
            WeexUtil.log(data.toJSONString(), "YXAccount.getUserInfo_Custom1.req2");
            JsonMap res = new JsonMap();
            // The whole merged object is encrypted with AppConfig.ENCRYPT_KEY and sent as resStr.
            res.put("resStr", CipherUtil.encrypt(data.toString(), AppConfig.ENCRYPT_KEY));
            res.put("token", "YOUR_TOKEN");
            // With a null listener the result is dropped; a JSONException thrown by deal is only
            // printed.
            if (this.mWeexIFListener != null) {
                try {
                    this.mWeexIFListener.deal(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
