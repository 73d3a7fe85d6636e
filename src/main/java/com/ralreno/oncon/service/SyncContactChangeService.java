package com.ralreno.oncon.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;

import com.ralreno.oncon.application.MyApplication;

import unnamed.AccountManager;
import unnamed.ContactChangeCancelObserver;
import unnamed.ContactChangeObserver;
import unnamed.ContactSyncHandler;
import unnamed.ContactSyncRunnable;

/**
 * Keeps the personal contacts synced with the server while the app runs: a change in the phone's
 * contacts (ContactChangeObserver) schedules a sync 10 s later, so a burst of changes gives one
 * sync (ContactSyncHandler runs it as SyncPersonalContactService). While a sync writes the
 * server's contacts into the phone, ContactChangeCancelObserver drops the sync those writes would
 * schedule. Started with "sync_now", it syncs at once (ContactSyncRunnable).
 */
public class SyncContactChangeService extends BaseService {

    /** How long a sync's own writes are kept from scheduling another sync. */
    private static final long SYNC_WRITE_WINDOW = 60 * 1000L;

    private Handler handler;
    private ContactChangeObserver changeObserver;
    private ContactChangeCancelObserver cancelObserver;
    private boolean cancelRegistered = false;

    private final Runnable endSyncWindow = new Runnable() {
        @Override
        public void run() {
            if (cancelRegistered) {
                getContentResolver().unregisterContentObserver(cancelObserver);
                cancelRegistered = false;
            }
        }
    };

    public static Handler getHandler(SyncContactChangeService service) {
        return service.handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new ContactSyncHandler(this);
        changeObserver = new ContactChangeObserver(this, handler);
        cancelObserver = new ContactChangeCancelObserver(this, handler);
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, changeObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("sync_now", false)) {
            handler.post(new ContactSyncRunnable(this));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Syncs the personal contacts when the account has contact sync on. */
    public void syncContacts() {
        AccountManager account = AccountManager.getInstance();
        if (account == null || MyApplication.getInstance() == null) {
            return;
        }
        String key = account.getUsername() + "_sync_personalcontact";
        if (!MyApplication.getInstance().appConfig.checkPersonalContactSync(key)) {
            return;
        }
        if (!cancelRegistered) {
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, cancelObserver);
            cancelRegistered = true;
        }
        handler.removeCallbacks(endSyncWindow);
        handler.postDelayed(endSyncWindow, SYNC_WRITE_WINDOW);
        startService(new Intent(this, SyncPersonalContactService.class));
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        getContentResolver().unregisterContentObserver(changeObserver);
        if (cancelRegistered) {
            getContentResolver().unregisterContentObserver(cancelObserver);
            cancelRegistered = false;
        }
        super.onDestroy();
    }
}
