/*
 * On any observed change, removes message 1 still queued on the service's handler. This drops a
 * sync that ContactChangeObserver scheduled with its 10 s delay; a sync already running is
 * untouched.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.ralreno.oncon.service.SyncContactChangeService;

public class ContactChangeCancelObserver extends ContentObserver {
    final SyncContactChangeService service;
    
    public ContactChangeCancelObserver(SyncContactChangeService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        // cancel sync.
        SyncContactChangeService.getHandler(service)
        .removeMessages(1);
    }
}
