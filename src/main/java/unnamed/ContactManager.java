package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.AlertActivity;
import com.ralreno.oncon.activity.BaseRegisterActivity2;
import com.ralreno.oncon.application.MyApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactManager extends BaseAppHelper implements DialogInterface.OnCancelListener {

    public LoadingDialog loadingDialog;
    private SyncListener listener;

    boolean bindSucceeded = false;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private ArrayList<PhoneBookContact> allContacts = new ArrayList<PhoneBookContact>(); //所有联系人列表
    private ArrayList<PhoneBookContact> pendingContacts = new ArrayList<PhoneBookContact>();

    private static String nowTime;
    private static String serverTime;

    int retryTimes = 3;
    Handler handler = new AccountMessageHandler(this);
    Bitmap avatarBitmap;

    Context context2;

    ContactDao contactStore;

    public ContactManager(Context context) {
        super(context);
        context2 = context;
        contactStore = new ContactDao();
    }

    public List<ContactInfo> getContacts() {
        return contactStore.listContacts();
    }

    public void saveContact(String enter_code, String enter_name,
                            String username, String mobile, String im_username) {
        contactStore.updateCredentials(enter_code, enter_name, username, mobile,
                im_username);
    }

    final void startSyncThread() {
        Thread loginThread = new Thread(new ContactSyncTask());
        loginThread.start();
    }

    public void login(AccountManager account, boolean showProgressDialog,
                      int timeout) {

        ApiClientWrapper client = new ApiClientWrapper(context2, new LoginCallback(this, account));
        client.setShowProgress(showProgressDialog);
        String username = account.getUsername();
        Matcher match = Pattern.compile("^[0-9]+$").matcher(
                username);
        // 纯数字账号且国家码不是0086时加上国家码
        if (match.matches()
                && (!"0086".equals(account.getCountryCode()))) {
            // An all-digit username gets the country code put in front unless the code is "0086".
            // For example, code "0044" and "123" become "0044123". The login key below is still
            // looked up with the username as the account stores it, without the prefix.
            username = account.getCountryCode() + username;
        }

        client.queryTimed(username, account.getPassword(), StringUtils2.nullToEmpty(contactStore.queryLoginKey(account.getUsername())), timeout);

    }

    public void registerUser(final AccountManager account,
                             final boolean isIM, final boolean isEncrypt,
                             final BaseRegisterActivity2.LoginResultListener resultListener) {

        loadingDialog = new LoadingDialog(context2);
        loadingDialog.setMessage(context2.getString(R.string.loading));
        loadingDialog.setCancelable(false);
        loadingDialog.setOnCancelListener(this);
        if (isIM) {
            loadingDialog.show();
        }

        // The bind runs on a new thread. The dialog is shown only for IM, and it cannot be
        // cancelled.
        Runnable runnable = new MobileBindRunnable(this, isEncrypt, account, isIM, resultListener);
        Thread thread = new Thread(runnable);
        thread.start();

    }


    public String getStatusName(String loginType) {
        String name = null;
        if ("0".equals(loginType)) {
            name = MyApplication.getInstance().preferences.getWechatName();
        } else if ("5".equals(loginType)) {
            name = MyApplication.getInstance().preferences.getWeiboName();
        } else if ("1".equals(loginType)) {
            name = MyApplication.getInstance().preferences.getQqName();
        }
        return name;
    }

    public void bindWeiboAccount(String mobile, ApiResult apiResult) {
        // Looper.prepare lets the Toasts and callbacks below run on this worker thread.
        // Looper.loop blocks the thread from then on, and calling this method again on a thread
        // that already has a Looper throws.
        Looper.prepare();

        OnconServiceClient httpClient = new OnconServiceClient(context2);
        JSONObject json = httpClient.bindThirdParty(mobile, ApiConstants.loginType, getStatusName(ApiConstants.loginType), null);

        if (null != json) {
            try {
                String status = json.getString("status");
                if ("0".equals(status)) {
                    Analytics.onEvent(context2,
                            EventIds.THIRD_PARTY_BIND, null, null);
                    bindSucceeded = true;
                    AccountManager account = AccountManager.getInstance();
                    account.setUsername(mobile);
                    account.setPassword(json.getString("pwd"));
                    account.setCountryCode("0086");

                    // The bind response supplies the password, and the login then runs with a
                    // progress dialog and a 30000 ms timeout.
                    login(account, true, 30000);
                } else if ("1".equals(status)) {
                    Toast.makeText(context2, context2.getString(R.string.weibo_bind_fail), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                Analytics.reportError(context2, ex);
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(context2, context2.getString(R.string.weibo_bind_fail), Toast.LENGTH_SHORT).show();
        }
        Looper.loop();
    }

    final ApiResult checkRegisterStatus(String requestMode) {
        Message message = Message.obtain();
        // A requestMode other than the two known values leaves what at 0, which is still sent to
        // the handler.
        if ("key_mode_regist".equals(requestMode)) {
            message.what = 20;
        } else if ("key_mode_bind".equals(requestMode)) {
            message.what = 23;
        }

        handler.sendMessage(message);

        ApiResult apiResult = new ApiResult();

        OnconServiceClient onconServiceClient = new OnconServiceClient(context2);
        JSONObject json = onconServiceClient.requestAKey();

        try {
            // A missing or unreadable response is reported as status "-2". Callers must treat "-2"
            // as a failure on the client side, separate from any status sent by the server.
            if (null == json || json.isNull("status")) {
                apiResult.setStatus("-2");
            } else {
                apiResult.setStatus(json.getString("status"));
                apiResult.setData(json);
            }
        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
            apiResult.setStatus("-2");
        }

        return apiResult;
    }

    final ApiResult checkStatus() {
        Message message = new Message();
        message.what = 22;
        handler.sendMessage(message);

        ApiResult apiResult = new ApiResult();
        OnconServiceClient onconServiceClient = new OnconServiceClient(context2);
        JSONObject json = onconServiceClient.requestAKeyOnly();

        try {
            if (null == json || json.isNull("status")) {
                apiResult.setStatus("-2");
            } else {
                apiResult.setStatus(json.getString("status"));
                apiResult.setData(json);
            }
        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
            apiResult.setStatus("-2");
        }

        return apiResult;
    }

    final void sendSms(String smsNumber, String smsContent) {
        if (TextUtils.isEmpty(smsContent)) {
            handler.obtainMessage(24).sendToTarget();
            return;
        }
        Message message = Message.obtain();
        message.what = 21;
        handler.sendMessage(message);

        SmsManager smsManager = SmsManager.getDefault();
        // Messages longer than 70 characters are split with divideMessage and sent one part at a
        // time. Once a SEND_SMS permission error is seen, handler message 24 is sent and the
        // remaining parts are skipped.
        if (smsContent.length() > 70) {
            List<String> contents = smsManager.divideMessage(smsContent);
            for (String sms : contents) {
                try {
                    smsManager.sendTextMessage(smsNumber, null, sms, null, null);
                } catch (SecurityException e) {
                    // Only SecurityExceptions that mention SEND_SMS are reported. Any other
                    // SecurityException is ignored without a trace.
                    if (e.getMessage().contains("android.permission.SEND_SMS")) {
                        handler.obtainMessage(24).sendToTarget();
                        break;
                    }
                }
            }
        } else {
            try {
                smsManager.sendTextMessage(smsNumber, null, smsContent, null, null);
            } catch (SecurityException e) {
                if (e.getMessage().contains("android.permission.SEND_SMS")) {
                    handler.obtainMessage(24).sendToTarget();
                }
            }
        }
    }

    public void updateContactLocal(AccountManager account) {
        List<ContactInfo> contacts = contactStore.listContacts();
        boolean isAdded = false;

        // The local record is matched by username without regard to case. The first match is
        // updated in place; if there is none, a new row is inserted.
        if (contacts != null && contacts.size() > 0) {
            for (ContactInfo item : contacts) {
                if (account.getUsername().equalsIgnoreCase(item.getUsername())) {
                    item.setLoginTime(account.getLoginTime());
                    item.setPassword(account.getPassword());
                    item.setCountryCode(account.getCountryCode());
                    item.setLoginType(account.getLoginType());
                    account.applyContact(item);
                    isAdded = true;
                    break;
                }
            }
        }

        if (!isAdded) {
            contactStore.insertContact(account);
        } else {
            contactStore.updateContact(account.getLoginTime(), account
                    .getPassword(), account.getCountryCode(), account.getUsername(), account.getLoginType());
        }
    }

    void handleLoginResult(ApiResult apiResult, AccountManager account) {
        JSONObject json = (JSONObject) apiResult.getData();
        account.setLoginTime(DateUtils.getTimestampMillis());
        updateContactLocal(account);
        MyApplication.getInstance().preferences.setLoggedIn(true);

        boolean mAdded = false;
        try {
            // In the server response, a null field is stored as "" on both the shared
            // AccountManager and the passed account, so the two stay consistent. Any JSONException
            // stops the remaining fields from being read.
            if (json.isNull("sessionId")) {
                AccountManager.getInstance().setSessionId("");
            } else {
                AccountManager.getInstance().setSessionId(((JSONObject) apiResult.getData()).getString("sessionId"));
            }
            if (json.isNull("username")) {
                account.setUsername("");
            } else if (account.getLoginType().equals("1")) {
                contactStore.updateUsername(account.getUsername(), json
                        .getString("username"));
                account.setUsername(json.getString("username"));
            } else {
                account.setUsername(json.getString("username"));
            }

            if (json.isNull("im_username")) {
                AccountManager.getInstance().setImUsername("");
                account.setImUsername("");
            } else {
                AccountManager.getInstance().setImUsername(json.getString("im_username"));
                account.setImUsername(json.getString("im_username"));
            }

            if (json.isNull("im_pwd")) {
                AccountManager.getInstance().setImPassword("");
                account.setImPassword("");
            } else {
                // im_pwd and sip_pwd arrive encrypted and are decrypted with AppConstants.PWD_KEY
                // before being stored.
                AccountManager.getInstance().setImPassword(CryptoUtils.decrypt(json.getString("im_pwd"), AppConstants.PWD_KEY));
                account.setImPassword(CryptoUtils.decrypt(json.getString("im_pwd"), AppConstants.PWD_KEY));
            }
            if (json.isNull("sip_username")) {
                AccountManager.getInstance().setSipUsername("");
                account.setSipUsername("");
            } else {
                AccountManager.getInstance().setSipUsername(json.getString("sip_username"));
                account.setSipUsername(json.getString("sip_username"));
            }

            if (json.isNull("sip_pwd")) {
                AccountManager.getInstance().setSipPassword("");
                account.setSipPassword("");
            } else {
                AccountManager.getInstance().setSipPassword(CryptoUtils.decrypt(json.getString("sip_pwd"), AppConstants.PWD_KEY));
                account.setSipPassword(CryptoUtils.decrypt(json.getString("sip_pwd"), AppConstants.PWD_KEY));
            }
            if (!json.isNull("mobile")) {
                MyApplication.getInstance().preferences.setMobile(json
                        .getString("mobile"));
                if (!json.isNull("nickname")) {
                    new ContactNameStore(AccountManager.getInstance().getUsername()).saveNickname(json.getString("mobile"), json.getString("nickname"));
                }
            }

        } catch (JSONException e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }

        // This lookup uses the username just replaced by the server response, so it has to come
        // after the JSON block.
        List<ContactInfo> contacts = contactStore.listAccounts();

        if (contacts != null && contacts.size() > 0) {
            for (ContactInfo item : contacts) {
                if (account.getUsername().equalsIgnoreCase(item.getUsername())) {
                    item.setLoginTime(account.getLoginTime());
                    item.setPassword(account.getPassword());
                    item.setImUsername(account.getImUsername());
                    item.setImPassword(account.getImPassword());
                    item.setSipUsername(account.getSipUsername());
                    item.setSipPassword(account.getSipPassword());
                    item.setCountryCode(account.getCountryCode());
                    account.applyContact(item);
                    mAdded = true;
                    break;
                }
            }
        }
        if (!mAdded) {
            contactStore.insertAccount(account);
        } else {
            contactStore.updateAccount(account.getLoginTime(), account
                    .getPassword(), account.getUsername());
            contactStore.updateCredentials(account.getImUsername(), account
                            .getImPassword(), account.getSipUsername(), account.getSipPassword(),
                    account.getUsername());
        }
        // The shared AccountManager is overwritten from account here, so fields set on the shared
        // instance before this point are replaced by the account's values.
        AccountManager.getInstance().copyFrom(account);
        try {
            // getString throws when isUploadImg is missing, and that is only logged.
            if ("1".equalsIgnoreCase(json.getString("isUploadImg"))) {
                Thread refreshThread = new Thread(new PhotoDownloadTask(account, "0"));
                refreshThread.start();
            }
        } catch (JSONException e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }

        try {
            if (!json.isNull("labels")) {
                account.setLabels(json.getString("labels"));
                contactStore.updateLabels(account.getLabels(),
                        account.getUsername());
            }

        } catch (JSONException e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }

        try {
            if (!json.isNull("mobile")) {
                String mobile = json.getString("mobile");
                if (!mobile.equals(account.getMobile())) {
                    account.setMobile(mobile);
                    contactStore.updateMobile(mobile, account.getUsername());
                }
            } else {
                account.setMobile("");
                contactStore.updateMobile("", account.getUsername());

                clearAllData();
            }

        } catch (JSONException e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }

        new PublicAccountManager(context2)
                .checkSync(false, false);

    }


    /**
     * 找回密码第二步：用发到手机上的验证码找回密码（不带新密码），结果经 FindPwdCallback 交给 handler（7 成功，8 失败）
     */
    public void verifyCode(String mobile, String code) {
        new ApiClientWrapper(context2, new FindPwdCallback(this)).queryTriple(mobile, "", code);
    }

    public void bindMobile(String mobile, String pwd) {
        if (StringUtils2.length(mobile) <= 0) {
            showToastMessage(context2.getString(R.string.please_enter) + context2.getString(R.string.mobile_or_email_binded));
            return;
        }

        ApiClientWrapper client = new ApiClientWrapper(context2, new FindPwdCallback(this));
        client.queryTriple(mobile, pwd, "");
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     * @param confirmnewPwd
     */
    public void changePassword(String oldPwd, String newPwd,
                               String confirmnewPwd) {
        if (StringUtils2.length(oldPwd) <= 0) {
            showToastMessage(context2.getString(R.string.please_enter) + context2.getString(R.string.oldpwd));

            return;
        } else if (StringUtils2.length(newPwd) < 6) {
            showToastMessage(context2.getString(R.string.newpwd)
                    + context2.getString(R.string.str_length_not_less_than, 6));

            return;
        } else if (StringUtils2.length(newPwd) > 20) {
            showToastMessage(context2.getString(R.string.newpwd)
                    + context2.getString(R.string.str_length_not_more_than, 20));

            return;
        } else if (!newPwd.equals(confirmnewPwd)) {
            showToast(R.string.newpwd_confirmpwd_noequal);
            return;
        }

        new ApiClientWrapper(context2, new UpdatePasswordCallback(this, newPwd))
                .queryQuad(AccountManager.getInstance().getUsername(), oldPwd, newPwd,
                        AccountManager.getInstance().getSessionId());
    }

    public void refreshPhotoCache() {
        String photoVerion = MyApplication.getInstance().preferences.getPhotoVersion();
        File[] localFiles = getPicDir()
                .listFiles();
        // Old photos are only pruned when at least two files exist. Every file whose name is not
        // the stored photo version is deleted.
        if (!StringUtils2.isEmpty(photoVerion)
                && localFiles != null && localFiles.length >= 2) {
            for (File f : localFiles) {
                if (!photoVerion.equalsIgnoreCase(f.getName())) {
                    // 最多只保留得到的版本
                    f.delete();
                }
            }
        }
        OnconServiceClient httpClient = new OnconServiceClient(context2);

        String url = httpClient.queryPhotoUrl(StringUtils2.nullToEmpty(AccountManager
                .getInstance().getMobile()));
        if (!StringUtils2.isEmpty(url)) {
            final File f = getPicFile(url);
            // The photo is downloaded when it is not cached yet or when the file name from the URL
            // differs from the stored version.
            if (!f.exists() || !f.getName().equals(photoVerion)) {

                FileDownloader downloader = new FileDownloader();
                downloader.url = url;
                downloader.path = f.getAbsolutePath();
                downloader.listener = new FileDownloadCallback(this, f);
                downloader.download();
            }
        }
    }

    /**
     * 下载联系人头像
     *
     * @param accountInfo
     */
    public void downloadContactPhoto(AccountManager accountInfo, String listenerKey) {

        OnconServiceClient httpClient = new OnconServiceClient(context2);
        JSONObject json = httpClient.downloadPhoto(accountInfo.getUsername(), listenerKey, AccountManager.getInstance().getSessionId());
        FileOutputStream fos = null;
        try {
            // If json is null or has no status, the exception is only logged, and no file is
            // written.
            if ("0".equalsIgnoreCase(json.getString("status"))) {
                File headFile = getHeadFile(accountInfo
                                .getUsername(),
                        json.getString("photo_type"));
                // The head file is named by username plus an extension from photo_type: "2" gives
                // .bmp, "3" gives .jpg, and anything else gives .png.
                if (headFile
                        .exists()) {
                    headFile.delete();
                }
                fos = new FileOutputStream(headFile);
                fos.write(Base64Util
                        .decode(json.getString("photo_content")));
                fos.flush();

                contactStore.updatePhotoTimestamp(json.getString("timestamp"),
                        accountInfo.getUsername());

                AccountManager.getInstance().setPhotoTimestamp(json.getString("timestamp"));

                try {
                    // Listeners are copied before they are called, so a listener that changes the
                    // registered set does not affect this loop. A listener that throws is skipped.
                    ArrayList contactPhotoUploadListeners = new ArrayList();
                    contactPhotoUploadListeners.addAll(MyApplication.getInstance().getListeners(
                            "LISTENER_CONTACT_PHOTO_UPLOAD"));

                    for (int i = 0; i < contactPhotoUploadListeners.size(); i++) {
                        try {
                            if (contactPhotoUploadListeners.get(i) != null)
                                ((Refreshable) contactPhotoUploadListeners.get(i)).refresh();
                        } catch (Exception e) {
                            continue;
                        }
                    }
                } catch (Exception e) {
                }

            }
        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(AppConstants.TAG, e.getMessage(), e);
                }
            }
        }

    }

    /**
     * 检查各通讯录服务器是否有更新
     *
     * @param context
     */
    public static synchronized void checkContacts(Context context, SyncListener listener, boolean isShowNoti) {
        String status = "1";
        String sendnum = "";
        String filesize = "";
        String filedir = "";
        JSONObject json = new JSONObject();

        try {
            if (isShowNoti) {
                Intent intent = new Intent(context, AlertActivity.class);
                intent.putExtra("msg", context.getString(R.string.checking_contacts));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            json.put("status", "1");

            OnconServiceClient queryServerClient = new OnconServiceClient(
                    context);
            JSONObject serverlist = queryServerClient
                    .queryContactServer(AccountManager
                            .getInstance().getMobile());
            if (serverlist != null && !serverlist.isNull("serverlist")) {
                JSONArray serverJsonList = serverlist.getJSONArray("serverlist");
                if (serverJsonList != null && serverJsonList.length() > 0) {
                    Map<String, String> serverTimes = new HashMap<String, String>();
                    for (int i = 0; i < serverJsonList.length(); i++) {
                        JSONObject serverJson = serverJsonList
                                .getJSONObject(i);
                        serverTimes.put(serverJson.getString("contact_server"), "1");

                    }
                    Set<String> serverSet = serverTimes.keySet();
                    for (String server : serverSet) {
                        String recentServerTime = "0";
                        if (!StringUtils2.isEmpty(AccountManager.getInstance().getSyncTime())) {
                            String[] servers = AccountManager
                                    .getInstance().getSyncTime().split(
                                            "\\|");
                            if (servers != null && servers.length > 0) {
                                for (int j = 0; j < servers.length; j++) {
                                    // The stored sync time has the form "server~time|server~time".
                                    // The matching entry is found with contains(), so a server
                                    // name that is part of another server's name can match the
                                    // wrong entry. For example, with "s1~100|s2~200" and server
                                    // "s2", recentServerTime becomes "200". An entry with no "~"
                                    // throws here, the exception is caught by the outer catch, and
                                    // checking stops.
                                    if (servers[j].contains(server)) {
                                        recentServerTime = servers[j]
                                                .split("~")[1];
                                        break;
                                    }
                                }
                            }
                        }
                        // serverTime is static and ends up holding the value for the last server
                        // checked. syncContactFiles later passes it to parseContactFile and
                        // applySyncBatch, and a value of "0" there means a full sync.
                        serverTime = recentServerTime;
                        OnconServiceClient httpClient = new OnconServiceClient(
                                context);

                        JSONObject responseJson = httpClient
                                .checkContactUpdate(
                                        server,
                                        AccountManager.getInstance()
                                                .getMobile(),
                                        NoWrapBase64Util
                                                .encode(NoWrapBase64Util
                                                        .encrypt(AccountManager
                                                                .getInstance()
                                                                .getImPassword()
                                                                .getBytes())),
                                        recentServerTime);
                        // Results from each server are merged into one json. "status" is "0" as
                        // soon as one server answers "0", "nowtime" and "filedir" are joined with
                        // "|", and "sendnum" and "filesize" are added together as integers. For
                        // example, sendnum "3" plus "2" is stored as "5".
                        if (null != responseJson && !responseJson.isNull("status") && "0".equals(responseJson.getString("status"))) {
                            json.put("status", "0");
                            if (!responseJson.isNull("nowtime")) {
                                recentServerTime = server + "~" + responseJson.getString("nowtime");
                                if (json.isNull("nowtime")) {
                                    json.put("nowtime", recentServerTime);
                                } else {
                                    json.put("nowtime",
                                            json.getString("nowtime") + "|" + recentServerTime);
                                }
                            }

                            if (!responseJson.isNull("sendnum")) {
                                if (json.isNull("sendnum")) {
                                    json.put("sendnum",
                                            responseJson.getString("sendnum"));
                                } else {
                                    json.put("sendnum", (json.getInt("sendnum") + responseJson.getInt("sendnum")) + "");
                                }
                                // When this server reports no pending sends, the sync time saved
                                // is the combined nowtime built so far, not only this server's
                                // entry.
                                if (responseJson.getInt("sendnum") <= 0) {
                                    AccountManager.getInstance().setSyncTime(json.getString("nowtime"));
                                    new ContactDao().updateSyncTime(json.getString("nowtime"), AccountManager.getInstance().getUsername());
                                }
                            }

                            if (!responseJson.isNull("filesize")) {
                                if (json.isNull("filesize")) {
                                    json.put("filesize",
                                            responseJson.getString("filesize"));
                                } else {
                                    json.put("filesize", (json.getInt("filesize") + responseJson.getInt("filesize")) + "");
                                }
                            }
                            if (!responseJson.isNull("filedir")) {
                                if (json.isNull("filedir")) {
                                    json.put("filedir",
                                            responseJson.getString("filedir"));
                                } else {
                                    json.put("filedir",
                                            json.getString("filedir") + "|" + responseJson.getString("filedir"));
                                }
                            }
                        } else {
                            // Status "5" from a server wipes every contact table and resets the
                            // sync time to "0", which makes the next sync a full one.
                            if (responseJson != null && !responseJson.isNull("status") && "5".equals(responseJson.getString("status"))) {
                                new MemberDao(AccountManager.getInstance().getUsername()).clearAllTables();
                                AccountManager.getInstance().setSyncTime("0");
                                new ContactDao().updateSyncTime("0", AccountManager.getInstance().getUsername());
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        } finally {
            // The dialog-close broadcast is sent in finally, so the alert opened above is
            // dismissed even when the check throws.
            Intent intent = new Intent("ONCON_NOTI_DIALOG");
            intent.setPackage(context.getPackageName());
            BroadcastHelper.send(context, intent);
        }
        // If any server returned "0" but left out sendnum, filesize or filedir, getString throws
        // here and the listener is never called.
        try {
            status = json.getString("status");
            if ("0".equals(status)) {
                // This sets the static nowTime read later by syncContactFiles, not a local
                // variable.
                nowTime = json.getString("nowtime");
                sendnum = json.getString("sendnum");
                filesize = json.getString("filesize");
                filedir = json.getString("filedir");
            }

            if (listener != null) {
                listener.onCheckContactsed(status, sendnum,
                        filesize, filedir);
            }
        } catch (JSONException e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
    }

    /**
     * @param context
     * @param enterCode 集团编号
     */
    private static synchronized void fetchContactList(Context context, String enterCode, String synctype, String nowTime) {
        try {
            OnconServiceClient onconServiceClient = new OnconServiceClient(context);
            ApiResult apiResult = onconServiceClient.queryEnterpriseContacts(enterCode, AccountManager.getInstance().getMobile(), synctype, nowTime);
            String status = apiResult.getStatus();
            ArrayList list = (ArrayList) apiResult.getData();
            if ("0".equals(status)) {
                if (null != list && list.size() > 0) {
                    new DeptRoomDao(AccountManager.getInstance().getUsername()).insertRelations(list, enterCode, true);
                }
            }
        } catch (Exception e) {
            // Any failure while fetching is swallowed here, and nothing is reported to the caller.
            e.getStackTrace();
        }
    }

    public static synchronized void syncCurrentContact(Context context) {
        ContactGroupDao contactGroupDao = new ContactGroupDao(AccountManager.getInstance().getUsername());
        ArrayList<ContactGroup> groupList = contactGroupDao.queryAll();
        if (null != groupList && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                // Only the group whose enter code matches the saved enterprise is fetched, with
                // synctype "1" and an empty time.
                if (!StringUtils2.isEmpty(groupList.get(i).enterCode)
                        && groupList.get(i).enterCode.equals(MyApplication.getInstance().preferences.getEnterCode())) {
                    fetchContactList(context, groupList.get(i).enterCode, "1", "");
                    break;
                }
            }
        }
    }

    /**
     * 同步通讯录
     *
     * @param context
     * @param contactURLs
     */
    public static synchronized void syncContactFiles(Context context,
                                                     String nowtime, String contactURLs, boolean isShowNoti) {
        boolean result = true;
        // 已开始下载通讯录文件时才在结束后提示
        boolean started = false;
        String syncMessage = "";
        ContactDao contactStore = new ContactDao();
        // With no URLs to download, only the sync time is saved, using the static nowTime filled
        // in by checkContacts. This assumes checkContacts ran first.
        if (StringUtils2.isEmpty(contactURLs)) {
            contactStore.updateSyncTime(nowTime, nowtime);
            AccountManager.getInstance().setSyncTime(nowTime);
        } else {
            syncMessage = context.getString(R.string.fail_syn_contacts);
            try {
                if (isShowNoti) {
                    Intent intent = new Intent(context, AlertActivity.class);
                    intent.putExtra("msg", context.getString(R.string.sync_contacts));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                String[] urls = null;
                if (!StringUtils2.isEmpty(contactURLs)) {
                    urls = contactURLs.split("\\|");
                }
                if (urls != null && urls.length > 0) {
                    started = true;
                    if (isShowNoti) {
                        showNotification(context, context.getString(R.string.start_syn_contacts));
                    }

                    File updateFile = null;
                    Map<String, List<Object>> listMap = new HashMap<String, List<Object>>();
                    for (String url : urls) {
                        updateFile = ContactManager.getUpdateFile(context, url);
                        FileDownloader downloader = new FileDownloader();

                        downloader.path = updateFile.getAbsolutePath();
                        downloader.url = url;
                        result = downloader.download();
                        if (!result) {
                            break;
                        }
                        // parseContactFile deletes updateFile whether it succeeds or fails. Every
                        // URL's records collect in one listMap, so nothing is written to the
                        // database until all files have parsed.
                        result = parseContactFile(updateFile, listMap, serverTime); // 此处会删除下载的文件
                        if (!result) {
                            break;
                        }
                    }
                    if (result && listMap.size() > 0) {
                        // A stored sync time of "0" means this batch is a full address book, so
                        // existing data is cleared before it is applied.
                        if ("0".equals(AccountManager.getInstance().getSyncTime())) {
                            clearAllData();
                        }
                        result = MemberDao.applySyncBatch(DatabaseManager.getInstance()
                                .getDatabase(AccountManager.getInstance().getUsername()), listMap, serverTime);
                    }
                    if (result) {
                        syncMessage = context.getString(R.string.stop_syn_contacts);
                        contactStore.updateSyncTime(nowTime, nowtime);
                        AccountManager.getInstance().setSyncTime(nowTime);
                    } else {
                        Intent intent = new Intent("ONCON_ADDSYSCONTACT_FAIL");
                        intent.setPackage(context.getPackageName());
                        BroadcastHelper.send(context, intent);
                    }
                    // If any download or parse fails, nothing is applied and the sync time stays
                    // unchanged, so the same range is asked for again next time.
                    listMap.clear();
                }
            } finally {
                if (isShowNoti) {
                    try {
                        // When notices are shown, the thread waits 3 seconds before the final
                        // notice and broadcast. This runs in finally, so it also happens after a
                        // failure.
                        Thread.sleep(3 * 1000);
                    } catch (InterruptedException e) {
                        Log.e(AppConstants.TAG, e.getMessage(), e);
                    }
                }

                if (started && isShowNoti) {
                    showNotification(context, syncMessage);
                }

                Intent intent = new Intent("ONCON_NOTI_DIALOG");
                intent.setPackage(context.getPackageName());
                BroadcastHelper.send(context, intent);
            }
        }

    }

    public void addTag(String tag) {

        if (StringUtils2.length(tag) <= 0) {
            showToastMessage(context2.getString(R.string.please_enter) + context2.getString(R.string.tag));

            return;
        } else if (!StringUtils2.isEmpty(AccountManager.getInstance()
                .getLabels())) { // 如果已经有标签则换行添加新的标签
            tag = AccountManager.getInstance().getLabels() + "\n" + tag;
        }

        if (StringUtils2.length(tag) > 256) {
            showToastMessage(context2.getString(R.string.tag)
                    + context2.getString(R.string.str_length_not_more_than,
                    "256"));
            return;
        }
        new AccountRequester(context2, new AddTagCallback(this, tag)).updateTags(AccountManager
                .getInstance().getUsername(), tag, AccountManager.getInstance().getSessionId());

    }

    public void removeTag(String tag) {
        String[] tags = AccountManager.getInstance().getLabels().split(
                "\n"); // 标签是以换行区分的

        String newTags = "";
        // Empty entries and every tag equal to tag, ignoring case, are dropped. A trailing newline
        // left when the last tag is removed is cut off below.
        for (int i = 0; i < tags.length; i++) {
            if (!StringUtils2.isEmpty(tags[i])
                    && !tags[i].equalsIgnoreCase(tag)) { // 将要删除的标签除外
                newTags = newTags + tags[i];
                if (i != tags.length - 1) {
                    newTags = newTags + "\n"; // 最后一个标签后面不需要有换行
                }
            }
        }
        if (newTags.endsWith("\n")) { // 删除末尾的换行
            newTags = newTags
                    .substring(0, newTags.lastIndexOf("\n"));
        }

        new AccountRequester(context2, new DeleteTagCallback(this, newTags)).updateTags(AccountManager
                .getInstance().getUsername(), newTags, AccountManager.getInstance().getSessionId());

    }

    /**
     * 上传用户自定义头像
     */
    public void uploadAvatar(Bitmap bitmap) {
        avatarBitmap = bitmap;
        String pic = "";
        // A null or recycled bitmap uploads an empty picture string.
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            pic = Base64Util.encode(out
                    .toByteArray());
        }
        new AccountRequester(context2, new AvatarCallback(this)).uploadPhoto(AccountManager.getInstance().getUsername(), "png", pic);
    }

    /**
     * 手机通知栏显示消息
     *
     * @param activity
     * @param message
     */
    public static void showNotification(Context activity, String message) {
        Intent notificationIntent = new Intent();
        notificationIntent.putExtra("ALERTTYPE", "notification");
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is always 1000, so each new notice replaces the previous one.
        PendingIntent contentIntent = PendingIntent.getService(activity, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyApplication.getInstance());
        mBuilder.setSmallIcon(R.drawable.im_online).setTicker(message)
                .setWhen(System.currentTimeMillis()).setContentTitle(message)
                .setContentText(message)
                .setContentIntent(contentIntent);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(1000, notification);
    }

    private void fetchUserList(ArrayList<String> userId) {
        ArrayList<String> userList = new ArrayList<String>();
        JSONObject jsonObject;
        try {
            OnconServiceClient onconServiceClient = new OnconServiceClient(context2);
            jsonObject = onconServiceClient.queryUserList(userId);
            JSONArray array = jsonObject.getJSONArray("userlist");
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    String nameId = (String) array.get(i);
                    userList.add(nameId);
                }
                updateContactList(userList);
            }
        } catch (Exception e) {
        }
    }

    public void updateContactList(ArrayList<String> friends) {
        String key = AppConstants.CACHE_FRIENDS + "_"
                + AccountManager.getInstance().getUserId();
        // Each phone contact whose normalized number is in friends is kept. The matching entry is
        // removed from friends, so a number that appears once in friends matches only one contact.
        for (int i = 0; i < allContacts.size(); i++) {
            if (removeFromList(friends, StringUtils2.normalize(allContacts.get(i).mobile))) {
                pendingContacts.add(allContacts.get(i));
            }
        }
        SerializableFileStore.saveObject(pendingContacts, key, MyApplication.getInstance());
        pendingContacts.clear();
    }

    /**
     * 从列表中删除第一个相等的元素，删除了则返回true
     */
    private boolean removeFromList(ArrayList<String> list, String value) {
        try {
            int jPos = -1;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).equals(value)) {
                    jPos = j;
                    break;
                }
            }
            if (jPos == -1) {

                return false;
            } else {
                list.remove(jPos);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public class ContactSyncTask implements Runnable {
        private Handler handler;

        public ContactSyncTask() {
        }

        public ContactSyncTask(Handler handler) {
            this.handler = handler;
        }

        /**
         * Both caches are cleared and the sync mark is written first, so a failure later still
         * delays the next sync by a day. allContacts is shared with updateContactList, which runs
         * on this same thread.
         */
        public void run() {
            SerializableFileStore.deleteObject(AppConstants.CACHE_CONTACTS
                    + "_" + AccountManager.getInstance().getUserId(), MyApplication.getInstance());
            SerializableFileStore.deleteObject(AppConstants.CACHE_FRIENDS + "_"
                    + AccountManager.getInstance().getUserId(), MyApplication.getInstance());
            MyApplication.getInstance().preferences.setContactSyncMark(System.currentTimeMillis() + "," + AccountManager.getInstance().getUserId());
            ContactsProvider contactsProvider = ContactsProvider
                    .getInstance(MyApplication.getInstance());
            allContacts.clear();
            allContacts.addAll(contactsProvider.searchContacts(""));
            ArrayList<String> userIds = new ArrayList<String>();
            userIds.clear();
            for (PhoneBookContact user : allContacts) {
                userIds.add(StringUtils2.normalize(user.mobile));
            }
            fetchUserList(userIds);
            SerializableFileStore.saveObject(allContacts, AppConstants.CACHE_CONTACTS
                    + "_" + AccountManager.getInstance().getUserId(), MyApplication.getInstance());

            if (handler != null) {
                handler.sendEmptyMessage(4);
            }
        }
    }

    private static File getUpdateFile(Context context, String url) {
        String gcFilePath = context.getFilesDir().getAbsolutePath()
                + File.separator + "upddata" + File.separator
                + url.substring(url.lastIndexOf("/") + 1);
        File updateFile = new File(gcFilePath);
        return updateFile;
    }

    class PhotoRefreshTask implements Runnable {
        public void run() {
            refreshPhotoCache();
        }
    }

    class PhotoDownloadTask implements Runnable {
        private AccountManager accountInfo;
        private String listenerKey;

        public PhotoDownloadTask(AccountManager accountInfo, String listenerKey) {
            this.accountInfo = accountInfo;
            this.listenerKey = listenerKey;
        }

        public void run() {

            downloadContactPhoto(accountInfo, listenerKey);
        }
    }

    public File getPicDir() {
        String picPath = context2.getFilesDir()
                .getAbsolutePath()
                + File.separator
                + "pic"
                + File.separator;
        File picDir = new File(picPath);
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        return picDir;
    }

    private File getPicFile(String url) {
        String picPath = context2.getFilesDir()
                .getAbsolutePath()
                + File.separator
                + "pic"
                + File.separator
                + url.substring(url.lastIndexOf("/") + 1);

        File picFile = new File(picPath);

        return picFile;

    }

    public static File getHeadFile(String uid, String name) {
        File f = null;
        String suffix = ".png";
        // Unknown or null type codes fall back to .png.
        if ("1".equals(name)) {
            suffix = ".png";
        } else if ("2".equals(name)) {
            suffix = ".bmp";
        } else if ("3".equals(name)) {
            suffix = ".jpg";
        }

        String headPath = MyApplication.getInstance()
                .getFilesDir().getAbsolutePath()
                + File.separator + "head" + File.separator;
        File headDir = new File(headPath);
        if (!headDir.exists()) {
            headDir.mkdirs();
        }
        headPath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "head"
                + File.separator + uid + suffix;
        f = new File(headPath);
        return f;
    }

    /**
     * 解析通讯录文件
     *
     * @param contactURL 文件
     * @param serverTime 上次同步的服务器时间
     */
    private static boolean parseContactFile(File contactURL,
                                            Map<String, List<Object>> listMap, String serverTime) {

        Department department = null;
        boolean result = false;
        BufferedReader bf = null;
        try {
            String line = "";
            HashMap<String, HashMap<String, Department>> depts = new HashMap<String, HashMap<String, Department>>();
            bf = new BufferedReader(new InputStreamReader(new FileInputStream(contactURL), "UTF-8"));
            // listMap keys are fixed codes for each kind of change. Groups use "1" to "3",
            // departments "4" to "6" and members "7" to "9", each set ordered add, modify, delete.
            // MemberDao.applySyncBatch reads the same keys, so both sides must change together.
            result = false;

            while ((line = bf.readLine()) != null) {
                // Blank lines and lines of one character are skipped. They do not change result,
                // so a file with only such lines returns false.
                if (line.trim().length() <= 1) {
                    continue;
                }

                try {
                    // Anything before the first "{" is cut off so the rest parses as JSON. A line
                    // with no "{" makes indexOf return -1, substring throws, and the catch below
                    // treats it as a parse failure.
                    line = line.substring(line.indexOf("{"));
                    JSONObject json = JsonUtils.parse(line);
                    String type = json.getString("type");
                    String operateType = "";
                    if ("0".equals(type)) { // 集团
                        ContactGroup contactGroup = new ContactGroup();
                        contactGroup.enterCode = (String) json
                                .get("enter_code");
                        contactGroup.name = (String) (json
                                .has("enter_name") ? (String) json
                                .get("enter_name") : "");
                        //完整公司名称
                        contactGroup.realName = (String) (json
                                .has("real_name") ? (String) json
                                .get("real_name") : null);

                        contactGroup.additional = (String) (json
                                .has("additional") ? (String) json
                                .get("additional") : null);

                        operateType = (String) json.get("op");
                        List<Object> contactGroups = null;
                        // An op other than "a", "m" or "d" is dropped without an error, but the
                        // line still counts as parsed successfully.
                        if ("a".equals(operateType)) {
                            contactGroups = listMap.get("1");
                            if (contactGroups == null) {
                                contactGroups = new ArrayList<Object>();
                                listMap.put("1", contactGroups);
                            }
                            contactGroups.add(contactGroup);
                        } else if ("m".equals(operateType)) {
                            contactGroups = listMap.get("2");
                            if (contactGroups == null) {
                                contactGroups = new ArrayList<Object>();
                                listMap.put("2", contactGroups);
                            }
                            contactGroups.add(contactGroup);
                        } else if ("d".equals(operateType)) {
                            contactGroups = listMap.get("3");
                            if (contactGroups == null) {
                                contactGroups = new ArrayList<Object>();
                                listMap.put("3", contactGroups);
                            }
                            contactGroups.add(contactGroup);
                        }

                    } else if ("1".equals(type)) { // 部门
                        department = new Department();
                        department.enterCode = (String) json
                                .get("enter_code");
                        department.deptId = (String) json
                                .get("deptid");

                        department.deptAb = json
                                .isNull("deptab") ? "" : (String) json
                                .get("deptab");
                        department.deptName = (String) json
                                .get("deptname");
                        department.parentId = (String) json
                                .get("parentid");
                        department.deptSeq = (String) json
                                .get("deptseq");

                        department.op = (String) json
                                .get("op");

                        operateType = (String) json.get("op");
                        List<Object> departments = null;

                        if ("a".equals(operateType)) {
                            departments = listMap.get("4");
                            if (departments == null) {
                                departments = new ArrayList<Object>();
                                listMap.put("4", departments);
                            }
                            departments.add(department);

                            // 全量通讯录时记录部门，用于计算员工个数
                            if ("0".equals(serverTime)) {
                                HashMap<String, Department> dp = depts
                                        .get(department.enterCode);
                                if (dp == null) {
                                    dp = new HashMap<String, Department>();
                                    depts.put(department.enterCode,
                                            dp);
                                }
                                Department d = dp.get(department.deptId);
                                if (d != null) {
                                    department.memCount = d.memCount; // 保留已统计的员工个数
                                }

                                dp.put(department.deptId, department);
                            }
                        } else if ("m".equals(operateType)) {
                            departments = listMap.get("5");
                            if (departments == null) {
                                departments = new ArrayList<Object>();
                                listMap.put("5", departments);
                            }
                            departments.add(department);
                        } else if ("d".equals(operateType)) {
                            departments = listMap.get("6");
                            if (departments == null) {
                                departments = new ArrayList<Object>();
                                listMap.put("6", departments);
                            }
                            departments.add(department);
                        }

                    } else if ("2".equals(type)) { // 人
                        Member member = new Member();
                        member.enterCode = (String) json
                                .get("enter_code");
                        member.empId = (String) json.get("empid");
                        member.deptId = member.parentId = (String) json
                                .get("parentid");
                        member.name = (String) json.get("name");

                        member.sex = json.isNull("sex") ? ""
                                : (String) json.get("sex");
                        member.position = json.isNull("position") ? ""
                                : (String) json.get("position");

                        member.enterId = json
                                .isNull("enterid") ? "" : (String) json
                                .get("enterid");

                        member.mobile = json.isNull("mobile") ? ""
                                : (String) json.get("mobile");

                        member.email = json
                                .isNull("email") ? "" : (String) json
                                .get("email");

                        member.visible = json
                                .isNull("visible") ? "0" : (String) json
                                .get("visible");
                        if (json.has("empseq")) {
                            member.empSeq = (String) json
                                    .get("empseq");
                        }
                        member.op = (String) json.get("op");

                        operateType = (String) json.get("op");
                        List<Object> members = null;
                        if ("a".equals(operateType)) {
                            members = listMap.get("7");
                            if (members == null) {
                                members = new ArrayList<Object>();
                                listMap.put("7", members);
                            }
                            members.add(member);

                            // 全量通讯录时累计所在部门的员工个数
                            if ("0".equals(serverTime)
                                    && !"0".equals(member.parentId)) {
                                HashMap<String, Department> dp = depts
                                        .get(member.enterCode);
                                if (dp == null) {
                                    dp = new HashMap<String, Department>();
                                    depts.put(member.enterCode,
                                            dp);
                                }
                                Department d = dp.get(member.parentId);
                                if (d == null) {
                                    d = new Department();
                                    d.enterCode = member.enterCode;
                                    d.deptId = member.parentId;
                                }
                                d.memCount += 1;

                                dp.put(d.deptId, d);
                            }
                        } else if ("m".equals(operateType)) {
                            members = listMap.get("8");
                            if (members == null) {
                                members = new ArrayList<Object>();
                                listMap.put("8", members);
                            }
                            members.add(member);
                        } else if ("d".equals(operateType)) {
                            members = listMap.get("9");
                            if (members == null) {
                                members = new ArrayList<Object>();
                                listMap.put("9", members);
                            }
                            members.add(member);
                        }

                    }

                    // result reflects the last line read. A single bad line sets it to false and
                    // stops the loop, so the caller drops the whole batch.
                    result = true;
                } catch (Exception e) {
                    Log.e(AppConstants.TAG, "line:" + line, e);
                    result = false;
                    // 解析出错后不再读取后面的行
                    break;
                }
            }

            // 根据depts 计算部门员工个数
            Set<String> keys = depts.keySet();
            // Departments collected from a full sync are linked into per-enterprise trees here: a
            // department whose parentId is "0" becomes a root, any other is attached as a child of
            // its parent from the same map, and one whose parent never appeared is left out of the
            // tree. cg.countMembers() then works on that tree only; the ContactGroup built here is
            // not added to listMap.
            for (String k : keys) {
                ContactGroup cg = new ContactGroup();
                cg.enterCode = k;
                HashMap<String, Department> tmp = depts.get(k);
                Set<String> deptIds = tmp.keySet();
                Department dd;
                for (String d : deptIds) {
                    dd = tmp.get(d);
                    if ("0".equals(dd.parentId)) {
                        cg.rootDepartments.add(dd);
                    } else {
                        dd = tmp.get(dd.parentId);
                        if (dd != null) {
                            dd.children.add(tmp.get(d));
                        }
                    }

                }
                cg.countMembers();
            }

        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        } finally {
            try {
                if (bf != null) {
                    bf.close();
                }

                // The downloaded file is always deleted here, whether parsing worked or not. A
                // later sync has to download it again, and callers must not read updateFile after
                // this call.
                contactURL.delete();

            } catch (Exception e) {
                Log.e(AppConstants.TAG, e.getMessage(), e);
            }
        }

        return result;

    }

    public interface SyncListener {
        public void onCheckContactsed(String status, String sendnum, String filesize, String filedir);

        public void onLogined(String status, String msg, AccountManager accountInfo);
    }

    public SyncListener getListener() {
        return listener;
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void initStore() {
        contactStore = new ContactDao();
    }

    /**
     * Clears the group, department and contact tables for the current user and resets the sync
     * time to "0", both in storage and in memory.
     */
    private static void clearAllData() {
        ContactGroupDao contactGroupDao = new ContactGroupDao(AccountManager.getInstance().getUsername());
        contactGroupDao.deleteAll();
        DepartmentDao departmentDao = new DepartmentDao(AccountManager.getInstance().getUsername());
        departmentDao.deleteAll();
        MemberDao memberDao = new MemberDao(AccountManager.getInstance().getUsername());
        memberDao.clearMembers();
        new ContactDao().updateSyncTime("0", AccountManager.getInstance().getUsername());
        AccountManager.getInstance().setSyncTime("0");
    }

    @Override
    public void afterInit() {

    }

    /**
     * 检查更新时间
     */
    public void checkAndSync() {
        NetworkChecker networkChecker = new NetworkChecker(context2);
        String str = MyApplication.getInstance().preferences.getContactSyncMark();
        if (!TextUtils.isEmpty(str)) {
            String[] s = str.split(",");
            // The mark has the form "millis,userId". A sync runs when the mark is missing or
            // malformed, when it belongs to a different user, or when it is more than 24 hours old
            // and the network is connected. For example, a mark set 25 hours ago for the current
            // user triggers a sync.
            if (2 == s.length) {
                if (AccountManager.getInstance().getUserId().equals(s[1])) {
                    // A non-numeric time in the mark makes parseLong throw out of this method.
                    if (System.currentTimeMillis() - Long.parseLong(s[0]) > 1000 * 60 * 60 * 24) {
                        if (networkChecker.isConnected()) {
                            new Thread(new ContactSyncTask()).start();
                        }
                    }
                } else {
                    // 与缓存不一致
                    new Thread(new ContactSyncTask()).start();
                }
            } else {
                new Thread(new ContactSyncTask()).start();
            }
        } else {
            new Thread(new ContactSyncTask()).start();
        }
    }
}
