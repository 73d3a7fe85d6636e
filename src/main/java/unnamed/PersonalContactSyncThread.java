/*
 * Calls the service's syncDifference on this separate thread, so the starting thread isn't held
 * for the duration of the sync.
 */
package unnamed;

import com.ralreno.oncon.service.SyncPersonalContactService;

public class PersonalContactSyncThread extends Thread {
    final SyncPersonalContactService service;

    public PersonalContactSyncThread(SyncPersonalContactService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        service.syncDifference();
    }
    
}
