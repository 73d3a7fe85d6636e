/*
 * Reads one page from the activity's cache by passing pageStart and pageSize to queryTopContacts,
 * then reports to the activity's handler. A non-empty list travels as message 101. A null or empty
 * result sends 102 with no data attached.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;

import java.util.ArrayList;

/**
 * 分页加载联系人的 Runnable。
 */
public class ContactPageLoadTask implements Runnable {

    final TopContactActivity activity;
    final int pageStart;
    final int pageSize;

    public ContactPageLoadTask(TopContactActivity activity, int pageStart, int pageSize) {
        this.activity = activity;
        this.pageStart = pageStart;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        ArrayList<TopContact> list = TopContactActivity.getContactCache(activity).queryTopContacts(pageStart, pageSize);
        if (list != null && list.size() > 0) {
            TopContactActivity.getHandler(activity).obtainMessage(101, list).sendToTarget();
        } else {
            TopContactActivity.getHandler(activity).obtainMessage(102).sendToTarget();
        }
    }
}
