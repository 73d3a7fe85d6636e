/*
 * Background task that asks a server for the current user's missed calls and turns each one into a
 * received chat text message. doInBackground calls runInBackground, which runs fetchMissedCalls
 * and logs any exception. onPostExecute and onProgressUpdate forward to empty hooks that
 * subclasses may override. The request body is the MissedcallManager's toString, posted by
 * XmlStreamRequester to RH_MISSEDCALL_URL with a 5000 ms timeout. The response stream is then
 * parsed back into the same manager.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.sip.data.MissedCallInfo;
import com.ralreno.oncon.api.core.sip.http.MissedcallManager;
import com.ralreno.oncon.application.MyApplication;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MissedCallFetchTask extends AsyncTask<String, Integer, String> {
    /**
     * SimpleDateFormat is not thread safe; each task instance has its own, used only from its
     * background thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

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
            fetchMissedCalls();
        } catch (Exception e) {
            Log.e(AppConstants.LOG_APP_TAG, e.getMessage(), e);
        }
        // The result is empty whether the fetch worked or failed, so onResultReceived cannot tell
        // the two apart.
        return "";
    }

    protected void onProgressValues(Integer... values) {
    }

    protected void onResultReceived(String retCode) {
    }

    private void fetchMissedCalls() {
        String host = AppConstants.RH_MISSEDCALL_URL;
        MissedcallManager mManager = new MissedcallManager(AccountManager.getInstance().getUsername());
        StreamRequester requester = XmlStreamRequester.getInstance(host);
        requester.setTimeout(5000);
        InputStream is = requester.postRequest(mManager.toString());
        // A null stream ends the fetch with no message and no log entry.
        if (is != null) {
            mManager.response(is);
            String lostcallsCount = mManager.getLostcalls();
            // A null or "0" count ends the fetch without reading the list; any other value, such
            // as "3", goes on to read it.
            if (lostcallsCount != null && !"0".equals(lostcallsCount)) {
                ArrayList<MissedCallInfo> result = (ArrayList<MissedCallInfo>) mManager.getResult();
                if (result != null && result.size() > 0) {

                    for (int i = 0; i < result.size(); i++) {
                        try {
                            // Each entry becomes a message from its number, with the fixed
                            // missed_sip_msg_info text, timestamped by its time string parsed in
                            // the yyyy-MM-dd HH:mm:ss pattern.
                            XmppManager.getInstance().deliverTextMessage(result.get(i).number, MyApplication.getInstance().getString(R.string.missed_sip_msg_info),
                                    SIXmppMessage.SourceType.RECEIVE_MESSAGE, dateFormat.parse(result.get(i).time).getTime());
                        } catch (ParseException e) {
                            // A time string that fails to parse skips only that entry; the loop
                            // goes on with the next.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
