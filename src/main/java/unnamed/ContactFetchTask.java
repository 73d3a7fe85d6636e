/*
 * Fetches frequent contacts through OnconServiceClient and posts the ApiResult to the activity's
 * handler, which then handles it on that handler's own thread.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;

/**
 * 获取常用联系人的 Runnable。
 */
public class ContactFetchTask implements Runnable {

    final TopContactActivity activity;

    public ContactFetchTask(TopContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ApiResult apiResult;
        apiResult = new OnconServiceClient(activity).getFrequentContacts("999", "1");
        // Status "0" goes out as message 103. Any other status, including null, goes out as 104.
        if ("0".equals(apiResult.getStatus())) {
            TopContactActivity.getHandler(activity).obtainMessage(103, apiResult).sendToTarget();
        } else {
            TopContactActivity.getHandler(activity).obtainMessage(104, apiResult).sendToTarget();
        }
    }
}
