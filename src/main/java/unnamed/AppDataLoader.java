package unnamed;

import android.content.Context;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.MyAppHelper;

import java.util.ArrayList;

/**
 * Loads the user's apps (MyAppHelper: the apps kept for the current enterprise and member) on a
 * worker thread, keeping them in apps, and reports the load's steps to the listener.
 */
public class AppDataLoader {

    /**
     * All callbacks run on the loader's worker thread, not the UI thread.
     */
    public interface Listener {
        void onLoadStart(boolean notify);

        void onLoadError(boolean notify);

        void onLoadCancel(boolean notify);

        void onLoadProgress(boolean notify);

        void onLoadFinish(boolean notify);

        void onLoadComplete(boolean notify);

        void onDataLoaded(boolean success);
    }

    public Context context;
    public Listener listener;
    public final ArrayList<PersonAppData> apps = new ArrayList<>();
    private volatile boolean released;
    private Thread loading;

    public AppDataLoader(Context context) {
        this.context = context;
    }

    /**
     * A call made while a load is still running is dropped, including its needReload flag.
     */
    public synchronized void loadApps(final boolean needReload) {
        if (loading != null && loading.isAlive()) {
            return;
        }
        loading = new Thread(new Runnable() {
            @Override
            public void run() {
                // Read into a local because release() may null the field at any time from another
                // thread.
                Listener l = listener;
                if (l != null) {
                    l.onLoadStart(needReload);
                }
                boolean success = false;
                try {
                    MyApplication app = MyApplication.getInstance();
                    ArrayList<PersonAppData> found = new MyAppHelper(AccountData.getInstance().getUsername())
                            .findAllPersonApp(app.appData.getEnterCode(), app.appData.getEmpId());
                    // A null result counts as failure and leaves the previous apps untouched.
                    if (found != null) {
                        // Readers of apps from other threads must lock apps too, or they can see
                        // it half-refilled.
                        synchronized (apps) {
                            apps.clear();
                            apps.addAll(found);
                        }
                        success = true;
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
                l = listener;
                // After release() no result is reported; release() has already sent onLoadCancel
                // if the load was running.
                if (released || l == null) {
                    return;
                }
                // Order seen by the listener: finish or error, then onDataLoaded, then
                // onLoadComplete.
                if (success) {
                    l.onLoadFinish(needReload);
                } else {
                    l.onLoadError(needReload);
                }
                l.onDataLoaded(success);
                l.onLoadComplete(needReload);
            }
        });
        loading.start();
    }

    /**
     * Permanent: released is never reset, so later loads never report results.
     */
    public void release() {
        released = true;
        Listener l = listener;
        listener = null;
        if (l != null && loading != null && loading.isAlive()) {
            // Runs on the caller's thread, not the worker's.
            l.onLoadCancel(false);
        }
    }
}
