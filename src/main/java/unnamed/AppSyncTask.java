/*
 * Reads every phone-book contact in the background, normalizes each mobile number, drops the
 * account's own number and sends the rest to ImRegisterChecker in batches of at most 100. When the
 * loop finishes without an exception, it stores the current time under the account's phone in
 * syncTimeStore. The AsyncTask callbacks forward to the empty onProgress and onResult hooks for
 * subclasses to override.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取通讯录，并分批反查哪些联系人是注册用户
 */
public class AppSyncTask extends AsyncTask<String, Integer, String> {

    @Override
    protected String doInBackground(String... params) {
        return syncInBackground(params);
    }

    @Override
    protected void onPostExecute(String s) {
        onResult(s);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgress(values);
    }

    protected void onProgress(Integer... values) {

    }

    protected void onResult(String s) {

    }

    protected String syncInBackground(String... params) {
        try {
            ContactsProvider cp = ContactsProvider.getInstance(MyApplication.getInstance());
            ArrayList<PhoneBookContact> clist = cp.searchContacts("");

            ImRegisterChecker checker = new ImRegisterChecker(MyApplication.getInstance(),
                    AccountManager.getInstance().getUsername());

            ArrayList<String> phones = new ArrayList<String>();
            List<Object> hasRegs = new ArrayList<Object>();

            // A batch is flushed when it reaches 100 numbers or at the last contact, so 250
            // contacts give batches of 100, 100 and 50; an empty batch at the end is never sent.
            for (int i = 0; i < clist.size(); i++) {
                String phone = StringUtils2.normalizePhone(clist.get(i).mobile);

                //移除自己的phone
                if (!phone.equals(AccountManager.getInstance().getPhone())) {
                    phones.add(phone);
                }

                // 每批最多100个号码
                if (!phones.isEmpty() && (phones.size() == 100 || i == clist.size() - 1)) {
                    //批量反查当前亲友通讯录中的好友列表
                    List<?> retList = checker.checkRegBatch(phones);

                    hasRegs.addAll(retList);

                    phones.clear();
                }
            }

            MyApplication.getInstance().syncTimeStore.put(AccountManager.getInstance().getPhone(),
                    String.valueOf(System.currentTimeMillis()));

        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
        // Always returns an empty string, even after a failure, which is only logged.
        return "";
    }
}
