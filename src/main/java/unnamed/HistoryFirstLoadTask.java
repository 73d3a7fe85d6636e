/*
 * Background job for the first page of a history query. It signals the handler to show progress
 * and queries SMS records for the current page number. The outcome is posted to HistoryHandler as
 * code 2 with the record group on status "0", as code 10 with the error text on status "1", and as
 * code 99 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Description: 首次加载网络数据任务<br>
 */
public class HistoryFirstLoadTask implements Runnable {
    final HistoryActivity activity;
    final String query;
    final String filter;

    public HistoryFirstLoadTask(HistoryActivity activity, String query, String filter) {
        this.activity = activity;
        this.query = query;
        this.filter = filter;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
        QueryResult result = new QueryResult();
        result = HistoryActivity.getHistoryManager(activity).querySmsRecords(query, filter, HistoryActivity.getPageNo(activity) + "");

        Message msg = new Message();
        if ("0".equals(result.getStatus())) {
            SmsHistoryGroup recordList = (SmsHistoryGroup) result.getData();
            msg.what = 2;
            msg.obj = recordList;
            // Posting is delayed, 1000 ms on success and 500 ms on failure, so the progress view
            // stays up for at least that long after the query returns.
            activity.handler.sendMessageDelayed(msg, 1000);
        } else {
            if ("1".equals(result.getStatus())) {// 返回error
                msg.what = 10;
                msg.obj = result.getErrorMsg();
                activity.handler.sendMessageDelayed(msg, 500);
            } else {
                // 未知异常
                activity.handler.sendEmptyMessageDelayed(99, 500);
            }
        }
    }
}
