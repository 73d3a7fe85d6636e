/*
 * Entry point for background service calls. Each public request method wraps its arguments in a
 * TaskBody and hands it to runTask, which may show the shared loading dialog and then starts a new
 * thread running a ResultDispatchTask over that task. Tasks reach the requester's ServiceClient
 * through the package-visible api field, so every request from one instance shares one client.
 * showProgress and loginMode are instance state read on each runTask call, so changing them
 * affects all later requests. Cancelling the dialog resets the client and then notifies the cancel
 * callback if one is present.
 */
package unnamed;

import com.ralreno.oncon.data.CompanyData;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountRequester implements DialogInterface.OnCancelListener {
    /**
     * 后台线程执行的任务接口
     */
    interface TaskBody {
        ApiResult execute();
    }

    /**
     * Receiver for a finished request's ApiResult. The instance given to the constructor is kept
     * in the package-visible callback field.
     */
    public interface ResultCallback {
        public void onResult(ApiResult ret);
    }

    /**
     * runTask reads this on every call. It starts true, is set by setShowProgress and
     * requestOrganizations, and is set to false by queryAccount.
     */
    boolean showProgress = true;

    Context context;

    AccountRequester.ResultCallback callback;

    /**
     * Created once per requester and shared by every task built from it; onCancel resets it.
     */
    ServiceClient api;

    /**
     * Built in the constructor with the default loading text and this object as its cancel
     * listener, so a user cancel leads to onCancel.
     */
    LoadingDialog progressDialog;

    /**
     * Creates the service client and the loading dialog eagerly, so each requester owns exactly
     * one of each. The callback is stored as given, with no null check.
     */
    public AccountRequester(Context context, AccountRequester.ResultCallback rc) {
        this.context = context;
        this.callback = rc;
        this.api = new ServiceClient(context);
        this.progressDialog = new LoadingDialog(context, R.style.NormalProgressDialog);

        this.progressDialog.setMessage(context.getString(R.string.loading));
        this.progressDialog.setOnCancelListener(this);
    }

    public void setShowProgress(boolean _show) {
        this.showProgress = _show;
    }

    public interface CancelCallback {
        public void onCancelled();
    }

    private CancelCallback cancelCallback;

    public void queryAccount(final String a, final String n) {
        // This request runs without the loading dialog.
        showProgress = false;
        runTask(new AccountQueryTask(this, a, n));
    }

    /**
     * Maps a type code to one stored account from the application's account settings: "0" gives
     * the mobile account, "5" the code account and "1" the alternative account. Any other code,
     * including null, gives null. The lookup runs on the calling thread and starts no task.
     */
    public String getAccountValue(String t) {
        if ("0".equals(t)) {
            return MyApplication.getInstance().accountSettings.getMobileAccount();
        } else if ("5".equals(t)) {
            return MyApplication.getInstance().accountSettings.getCodeAccount();
        } else if ("1".equals(t)) {
            return MyApplication.getInstance().accountSettings.getAltAccount();
        }
        return null;
    }

    public void checkCode(final String a, final String n) {
        runTask(new JsonStatusTask(this, a, n));
    }

    public void submitUserInfo(final String a, final String n, final String v, final String e) {
        runTask(new EncodedResultTask(this, a, n, v, e));
    }

    public void updateTags(final String t, final String p, final String n) {
        runTask(new CheckValueTask(this, t, p, n));
    }

    public void bindAccount(final String t, final String a, final String n) {
        runTask(new BindAccountTask(this, t, a, n));
    }

    public void loadMessageList(final String t, final String u) {
        runTask(new LoadCategoriesTask(this, t, u));
    }

    public void loadMessages(final String t) {
        runTask(new LoadMessagesTask(this, t));
    }

    public void loadMessage(final String t, final String u) {
        runTask(new LoadMessageTask(this, t, u));
    }

    public void sendCommand(final String u, final String c, final String a, final String b, final String e, final String i) {
        runTask(new SixArgQueryTask(this, u, c, a, b, e, i));
    }

    public void updateRecord(final String p, final String a, final String b, final String p1, final String p2, final String id) {
        runTask(new SixArgQueryAltTask(this, p, a, b, p1, p2, id));
    }

    public void deleteItem(final String id) {
        runTask(new SingleArgLookupTask(this, id));
    }

    public void deleteApp(String s, String p, String u, String pp) {
        runTask(new EncodedLookupTask(this, s, p, u, pp));
    }

    public void setOption(final String key, final String list) {
        runTask(new TwoArgLookupTask(this, key, list));
    }

    public void removeItem(final String id) {
        runTask(new GetByNameTask(this, id));
    }

    public void fetchItem(final String p) {
        runTask(new GetByHeadTask(this, p));
    }

    public void queryTopContacts(final String id, final String n) {
        runTask(new PairLookupTask(this, id, n));
    }

    public void cancelItem(final String id) {
        runTask(new GetByIdTask(this, id));
    }

    public void postParams(final String url, final Map<String, String> map) {
        runTask(new MapQueryTask(this, url, map));
    }

    public void queryRecords(final String url, final String startTime, final String endTime) {
        runTask(new ThreeArgQueryTask(this, url, startTime, endTime));
    }

    public void querySwitchStatus(final String a, final String u) {
        runTask(new TwoArgQueryTask(this, a, u));
    }

    public void setSwitchStatus(final String p, final String u, final String otp) {
        runTask(new ThreeArgAltQueryTask(this, p, u, otp));
    }

    public void queryAccountInfo() {
        runTask(new NoArgGetTask(this));
    }

    /**
     * The organizations of a phone number. Like queryAccount, this leaves the flag set for later
     * requests.
     */
    public void requestOrganizations(boolean show, String type) {
        // runTask reads the field, so the flag has to be stored before the call.
        this.showProgress = show;
        runTask(new OneArgGetTask(this, type));
    }

    public void sendForm(final String path, final String filePath, final String tmpJson, final String tmpPicsArray) {
        runTask(new FourArgTask(this, path, filePath, tmpJson, tmpPicsArray));
    }

    public void uploadPhoto(final String p, final String u, final String c) {
        runTask(new ThreeArgKeyTask(this, p, u, c));
    }

    public void verifyCode(final String p, final String u, final String v) {
        runTask(new ThreeArgHeadTask(this, p, u, v));
    }

    public void submitEvent(final String p, final String u, final String v, final String mode, final String ap, final String o, final int t, final int maxMember) {
        runTask(new EightArgTask(this, p, u, v, mode, ap, o, t, maxMember));
    }

    public void submitPaged(final String p, final String u, final String mode, final int s, final int a) {
        runTask(new FiveArgTask(this, p, u, mode, s, a));
    }

    public void publishBlog(final String p, final String u, final String c, final int a, final String astype,
                            final String clubid, final HashMap<String, CompanyData> h
    ) {
        runTask(new MapArgTask(this, p, u, c, a, astype, clubid, h));
    }

    public void uploadRecord(final String p, final String u, final String startTime, final String endTime, final String imeiOld, final String limit) {
        runTask(new SixArgSenderTask(this, p, u, startTime, endTime, imeiOld, limit));
    }

    public void updateProfile(final String data, final String p1) {
        runTask(new PairSenderTask(this, data, p1));
    }

    public void syncData(final String data, final String p1) {
        runTask(new PairGetSenderTask(this, data, p1));
    }

    public void loadAll() {
        runTask(new NoArgLoadTask(this));
    }

    public void addEntry(final String key, final String list) {
        runTask(new PairInfoTask(this, key, list));
    }

    public void removeEntry(final String id) {
        runTask(new OneArgNameTask(this, id));
    }

    public void reload() {
        runTask(new NoArgMetaTask(this));
    }

    public void submitMessage(final AccountSecretInfo data) {
        runTask(new ReportTask(this, data));
    }

    public void clearData() {
        runTask(new NoArgListTask(this));
    }

    public void resetState() {
        runTask(new NoArgStatusTask(this));
    }

    public void loadShareData(final AccountBaseInfo data) {
        runTask(new DeviceTask(this, data));
    }

    public void sendPayload(JobItem item) {
        runTask(new ProfileTask(this, item));
    }

    public void sendPayloadAlt(JobItem item) {
        runTask(new ProfileRemoveTask(this, item));
    }

    public void fetchCount(String p) {
        runTask(new OneArgStatusTask(this, p));
    }

    public void addEduExperience(EducationItem s) {
        runTask(new OrderTask(this, s));
    }

    public void updateEduExperience(EducationItem s) {
        runTask(new OrderRemoveTask(this, s));
    }

    public void deleteEduExperience(String name) {
        runTask(new OneArgQueryTask(this, name));
    }

    public void uploadList(ArrayList<TopContact> list, String oldUid) {
        runTask(new ListQueryTask(this, list, oldUid));
    }

    public void updateSettings(final String key, final String data) {
        runTask(new PairKeyTask(this, key, data));
    }

    public void deleteSettings(final String id, String p) {
        runTask(new PairLoadTask(this, id, p));
    }

    public void submitWithCode(final String pwd, final int code) {
        runTask(new IntArgTask(this, pwd, code));
    }

    /**
     * A null task is ignored. When showProgress is true, a pending loginMode of 1 or 2 swaps in
     * the register or login waiting text once and then drops back to 0. With mode 0 the text stays
     * whatever was set last. The dialog is shown before the worker thread starts. If showing the
     * dialog or starting the thread throws, the exception is logged and the task is not run.
     */
    private void runTask(final TaskBody task) {
        if (task != null) {
            try {
                if (this.showProgress == true) {
                    // 根据loginMode设置等候对话框中的文字
                    if (loginMode == 1) {
                        progressDialog.setMessage(context.getResources().getString(R.string.tip_register_loading));
                        loginMode = 0;
                    } else if (loginMode == 2) {
                        progressDialog.setMessage(context.getResources().getString(R.string.tip_login_loading));
                        loginMode = 0;
                    }
                    progressDialog.show();
                }

                // Every request gets its own new thread. The ResultDispatchTask is given both this
                // requester and the task.
                Thread thread = new Thread(new ResultDispatchTask(this, task));
                thread.start();

            } catch (Exception e) {
                Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Resets the shared client first and then notifies cancelCallback if it is non-null. A worker
     * thread that has already started is not stopped here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (api != null) {
            api.reset();
        }

        if (cancelCallback != null) {
            cancelCallback.onCancelled();
        }
    }

    /**
     * Only a cancelable dialog lets the user cancel it and so reach onCancel.
     */
    public void setCancelable(boolean cancel) {
        this.progressDialog.setCancelable(cancel);
    }

    /**
     * Replaces the waiting text. A later runTask with loginMode 1 or 2 overwrites it.
     */
    public void showMessage(String msg) {
        progressDialog.setMessage(msg);
    }

    // 1-等候对话框显示注册提示 2-等候对话框显示登录提示 0-默认提示
    private int loginMode;

}
