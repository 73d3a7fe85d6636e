/*
 * On its own thread, runs RecommendAttentionTask whenever no check time is stored under the
 * service's key. Otherwise it runs the task only once 86,400,000 ms have passed since the stored
 * time; this thread never writes that time.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.NewRecommendAttentionService;

public class AttentionRefreshThread extends Thread {
    final NewRecommendAttentionService service;
    
    public AttentionRefreshThread(NewRecommendAttentionService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
       String checktimeStr = MyApplication.getInstance().config.getValue(service.checkTimeKey);
       // 1. 首次进入
       if (StringUtils2.isEmpty(checktimeStr)) {
           new RecommendAttentionTask().execute(new String[0]);
       } else {
           // 2. 再次进入，有checktime
           long checktime = Long.valueOf(checktimeStr);
           // Stored 1000 and now 86401000 differ by exactly the limit, so the task runs. A stored
           // value that isn't a decimal number makes Long.valueOf throw, ending the thread.
           long currenttime = System.currentTimeMillis();
           // 距离上一次刷新超过一天时，才发送请求
           if (currenttime-checktime>=86400000) {
               new RecommendAttentionTask().execute(new String[0]);
           }
       }
    }
    
}
