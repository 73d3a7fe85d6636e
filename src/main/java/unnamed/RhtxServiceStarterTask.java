/*
 * Background task that starts RhtxService after a 10 second wait, but only when the account has a
 * non-empty SIP account. doInBackground calls runInBackground; onPostExecute and onProgressUpdate
 * forward to empty hooks that subclasses may override.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.ralreno.oncon.app.sip.util.RhtxService;
import com.ralreno.oncon.application.MyApplication;

public class RhtxServiceStarterTask extends AsyncTask<String, Integer, String> {
    @Override
    protected String doInBackground(String... arg0) {
        return runInBackground(arg0);
    }

    @Override
    protected void onPostExecute(String retCode) {
        //retCode 方法的返回结果
        onResultReceived(retCode);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        //values 传给publishProgress里的值
        onProgressValues(values);
    }

    protected String runInBackground(String... arg0) {
        try {
            // With no SIP account the task returns at once and starts nothing.
            if (!StringUtils2.isEmpty(AccountManager.getInstance().getSipAccount())) {
                try {
                    // An interrupted or failed sleep is ignored and the service is started early.
                    Thread.sleep(10000);
                } catch (Exception e) {
                }
                Intent intent = new Intent(MyApplication.getInstance(), RhtxService.class);
                MyApplication.getInstance().startService(intent);
            }
        } catch (Exception e) {
            Log.e(AppConstants.LOG_APP_TAG, e.getMessage(), e);
        }

        // Empty on both success and failure, so the result carries no status.
        return "";
    }

    protected void onProgressValues(Integer... values) {
    }

    protected void onResultReceived(String retCode) {
    }
}
