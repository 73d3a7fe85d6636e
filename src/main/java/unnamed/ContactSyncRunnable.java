/*
 * Posts message 1 to the service's handler at once, requesting a contact sync without the 10 s
 * debounce ContactChangeObserver applies.
 */
package unnamed;

import com.ralreno.oncon.service.SyncContactChangeService;

public class ContactSyncRunnable implements Runnable {
    final SyncContactChangeService service;

    public ContactSyncRunnable(SyncContactChangeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        SyncContactChangeService.getHandler(service)
        .sendEmptyMessage(1);
    }
    
}
