/*
 * Bound to the looper of the thread that constructs it, this handler applies history load results
 * to HistoryActivity. Code 1 shows progress, code 2 installs the first page with a new adapter,
 * and code 3 appends a further page to the existing list. Codes 10 and 99 toast a failure and code
 * 11 toasts a lost connection. Codes 2, 3, 10 and 99 hide the progress view, and codes 3, 10 and
 * 99 set hasMore back to true after HistoryRefreshTask cleared it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.mas.activity.HistoryActivity;
import com.ralreno.oncon.R;

import java.util.ArrayList;

/**
 * Description: A c t i v i t y 主线程消息处理 <br>
 */
public class HistoryHandler extends Handler {
    final HistoryActivity activity;

    public HistoryHandler(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showLoading();    //显示progress
                break;
            case 2:            //首次数据装载(含空数据情况)
                SmsHistoryGroup recordGroup = (SmsHistoryGroup) msg.obj;
                // title carries the page size and date the total (MessageApi.querySmsRecords), as
                // strings; a non-numeric value throws NumberFormatException here.
                HistoryActivity.setRequestCount(activity, Integer.valueOf(recordGroup.title).intValue());
                HistoryActivity.setTotalCount(activity, Integer.valueOf(recordGroup.date)   //得到当前查询时间段总的记录条数
                        .intValue());
                activity.updateTitle(HistoryActivity.getTotalCount(activity));      //刷新当前总的记录条数
                HistoryActivity.setHistoryList(activity, recordGroup.records);
                // A null record list means no rows came back. The adapter is then left as it was
                // and only a no-data toast is shown.
                if (HistoryActivity.getHistoryList(activity) != null) {      //有数据
                    HistoryActivity.setAdapter(activity, activity.new HistoryAdapter(activity, recordGroup.records));
                    HistoryActivity.getListView(activity).setAdapter(HistoryActivity.getAdapter(activity));
                    // The page advances only when rows remain beyond the pages fetched so far,
                    // e.g. total 45, page 0 and size 20 give 45 - 20 = 25 > 0, so the page becomes
                    // 1, while a total of 20 leaves it at 0.
                    if (HistoryActivity.getTotalCount(activity) - (HistoryActivity.getPageNo(activity) + 1)
                            * HistoryActivity.getRequestCount(activity) > 0) {   //判断是否要加载更多
                        HistoryActivity.setPageNo(activity, HistoryActivity.getPageNo(activity) + 1);
                    }
                } else {
                    activity.toastToMessage(activity
                            .getString(R.string.sms_history_tip_no_data));
                }
                activity.hideLoading();
                break;
            case 3:              //加载更多数据、刷新数据（含空数据、分页）
                SmsHistoryGroup nextRecordGroup = (SmsHistoryGroup) msg.obj;
                ArrayList<SmsHistoryRecord> nextRecordList = nextRecordGroup.records;
                //当前结果集数据不为null、加载新数据前的数据不为null
                if (HistoryActivity.getHistoryList(activity) != null && nextRecordList != null) {
                    HistoryActivity.getHistoryList(activity).addAll(nextRecordList);
                    HistoryActivity.getAdapter(activity).notifyDataSetChanged();//刷新展示的数据
                    // After appending, the title shows how many rows are loaded so far, not the
                    // query total used in case 2.
                    activity.updateTitle(HistoryActivity.getHistoryList(activity).size()); //刷新当前页展示的数据条数
                    // The same paging rule applies, e.g. total 45, page 1 and size 20 give 45 - 40
                    // = 5 > 0, so page 2 follows, and at page 2, 45 - 60 < 0 stops it.
                    if (HistoryActivity.getTotalCount(activity) - (HistoryActivity.getPageNo(activity) + 1)
                            * HistoryActivity.getRequestCount(activity) > 0) {
                        HistoryActivity.setPageNo(activity, HistoryActivity.getPageNo(activity) + 1);
                    }
                }
                activity.hasMore = true;
                activity.hideLoading();
                break;
            case 10:
                // The server's error text is preferred, and a null or empty message falls back to
                // the generic failure string.
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    activity.toastToMessage((String) msg.obj);
                } else {
                    activity.toastToMessage(activity
                            .getString(R.string.sms_history_tip_fails));
                }
                activity.hasMore = true;
                activity.hideLoading();
                break;
            // Unlike the other failures this leaves hasMore and the progress view unchanged.
            case 11:// 网络无法连接
                activity.toastToMessage(activity
                        .getString(R.string.sms_history_tip_no_network));
                break;
            case 99:// 未知异常
                activity.toastToMessage(activity
                        .getString(R.string.sms_history_tip_fails));
                activity.hasMore = true;
                activity.hideLoading();
                break;
            default:
                break;
        }
    }
}
