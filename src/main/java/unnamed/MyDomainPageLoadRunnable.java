package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;
import com.umeng.common.Log;

/**
 * Fetches one page of the domain feed and reports the result to the activity handler.
 */
public class MyDomainPageLoadRunnable implements Runnable {
    final UI_MyDomainActivity activity;

    public MyDomainPageLoadRunnable(UI_MyDomainActivity myDomainActivity) {
        activity = myDomainActivity;
    }

    @Override
    public void run() {
        // Code 0 is sent before the network call starts.
        activity.handler.sendEmptyMessage(0);

        // The current time is stored and sent as the request's last-path argument.
        UI_MyDomainActivity.setLastPath(activity, String.valueOf(System.currentTimeMillis()));
        ApiResult localJSONObject1 = activity.fetchPage(
                UI_MyDomainActivity.getDomainMobile(activity),
                String.valueOf(UI_MyDomainActivity.getPage(activity)),
                UI_MyDomainActivity.getLastPath(activity),
                true);
        // A null result or a null status posts 6 and stops.
        if (localJSONObject1 == null || localJSONObject1.getStatus() == null) {
            activity.handler.sendEmptyMessage(6);
            return;
        }

        // Any status other than "0" is sent as code 2, with the status string attached as obj.
        if (!localJSONObject1.getStatus().equals("0")) {
            Message localMessage3 = new Message();
            localMessage3.what = 2;
            localMessage3.obj = localJSONObject1.getStatus();
            activity.handler.sendMessage(localMessage3);
            return;
        }

        // On success the day groups replace the activity's items, and code 1 carries them to the
        // handler.
        DomainData domainData = (DomainData) localJSONObject1.getData();
        UI_MyDomainActivity.setItems(activity, domainData.getGroups());

        if (UI_MyDomainActivity.getItems(activity) != null)
            Log.d(AppConstants.LOG_TAG, "list.size()="
                    + UI_MyDomainActivity.getItems(activity).size());

        Message doMessage1 = new Message();
        doMessage1.what = 1;
        doMessage1.obj = UI_MyDomainActivity.getItems(activity);
        activity.handler.sendMessage(doMessage1);
    }
}
