/*
 * Debounces contact changes: each change drops any pending message 1 and reposts it 10 s later.
 * Changes at 0 s, 4 s and 7 s therefore yield a single sync request at 17 s.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.ralreno.oncon.service.SyncContactChangeService;

public class ContactChangeObserver extends ContentObserver {
    final SyncContactChangeService service;

    public ContactChangeObserver(SyncContactChangeService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        SyncContactChangeService
        .getHandler(service).removeMessages(1);
        SyncContactChangeService
        .getHandler(service).sendEmptyMessageDelayed(1, 10000);
    }
    
}
