/*
 * For message 1, the message the contact observers delay or cancel, calls service.syncContacts on
 * the thread this handler was created on. Other what values go straight to the base handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.service.SyncContactChangeService;

public class ContactSyncHandler extends Handler {
    final SyncContactChangeService service;

    public ContactSyncHandler(SyncContactChangeService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                service.syncContacts();
                break;
        }
        super.handleMessage(msg);
    }
    
}
