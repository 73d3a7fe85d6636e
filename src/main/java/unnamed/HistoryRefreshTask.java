/*
 * Background job for loading a further page. It clears hasMore, signals progress, queries SMS
 * records for the current page number and posts code 3 with the record group, which HistoryHandler
 * appends. A status "1" failure posts code 10 with the error text at once, and any other status
 * posts code 99 after 500 ms.
 */
package unnamed;

import android.os.Message;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Description: 刷新数据任务<br>
 */
public class HistoryRefreshTask implements Runnable {
    final HistoryActivity activity;
    final String query;
    final String filter;

    public HistoryRefreshTask(HistoryActivity activity, String query, String filter) {
        this.activity = activity;
        this.query = query;
        this.filter = filter;
    }

    @Override
    public void run() {
        // hasMore is cleared before the query runs and is set true again by the handler for codes
        // 3, 10 and 99.
        activity.hasMore = false;
        activity.handler.sendEmptyMessage(1);
        QueryResult result = new QueryResult();
        result = HistoryActivity.getHistoryManager(activity).querySmsRecords(query, filter, HistoryActivity.getPageNo(activity) + "");

        Message msg = new Message();
        if ("0".equals(result.getStatus())) {
            SmsHistoryGroup recordList = (SmsHistoryGroup) result.getData();
            msg.what = 3;
            msg.obj = recordList;
            activity.handler.sendMessageDelayed(msg, 1000);
        } else {
            if ("1".equals(result.getStatus())) {// 返回error
                msg.what = 10;
                msg.obj = result.getErrorMsg();
                activity.handler.sendMessage(msg);
            } else {
                // 未知异常
                activity.handler.sendEmptyMessageDelayed(99, 500);
            }
        }
    }
}
