/*
 * Loads one page of the domain feed and reports to the activity's handler through message codes.
 * It sends 0 before the request starts, 6 when there is no result or status, 2 with the status
 * string on a server error, and 1 with the DayGroup list on success.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;
import com.umeng.common.Log;

public class MyDomainPageLoadRunnable implements Runnable {
    final UI_MyDomainActivity activity;

    public MyDomainPageLoadRunnable(UI_MyDomainActivity myDomainActivity) {
        activity = myDomainActivity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);

        // The current time in milliseconds is stored as the last path and read straight back as
        // the fourth argument of the request, so every load sends a new value.
        UI_MyDomainActivity.setLastPath(activity, String.valueOf(System.currentTimeMillis()));
        ApiResult result = activity.fetchPage(
                UI_MyDomainActivity.getDomainMobile(activity),
                String.valueOf(UI_MyDomainActivity.getPage(activity)),
                UI_MyDomainActivity.getLastPath(activity),
                true);
        if (result == null || result.getStatus() == null) {
            activity.handler.sendEmptyMessage(6);
            return;
        }

        // Any status other than "0" is passed on as the message obj so the handler can show or map
        // the server code.
        if (!result.getStatus().equals("0")) {
            Message errorMessage = new Message();
            errorMessage.what = 2;
            errorMessage.obj = result.getStatus();
            activity.handler.sendMessage(errorMessage);
            return;
        }

        // Once the status is "0", the result data must be a DomainData; anything else makes this
        // cast throw.
        DomainData domainData = (DomainData) result.getData();
        UI_MyDomainActivity.setItems(activity, domainData.getGroups());

        if (UI_MyDomainActivity.getItems(activity) != null)
            Log.d(AppConstants.LOG_TAG, "list.size()="
                    + UI_MyDomainActivity.getItems(activity).size());

        Message itemsMessage = new Message();
        itemsMessage.what = 1;
        // The list is read back from the activity rather than from domainData, so the handler
        // receives the same reference the activity now keeps, which may be null.
        itemsMessage.obj = UI_MyDomainActivity.getItems(activity);
        activity.handler.sendMessage(itemsMessage);
    }
}
