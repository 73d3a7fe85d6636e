package unnamed;

import android.content.Context;
import android.content.Intent;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.AppClassData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.AllAppHelper;
import com.ralreno.oncon.data.db.MyAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Works the user's own services for the edit screen: loads the user's apps (myapp; personAppList,
 * reported with true when read anew),
 * all apps by class (userAppList, each app's app_class its class name) and the classes
 * (appClassList, reported only when they changed), on worker threads; saveApps keeps the chosen
 * apps (app_id to "1") as the user's apps and tells the service tab (ONCON_MYSERVICE_CHANGEED).
 */
public class ServiceManager {
    public static final String ACTION_CHANGED = "ONCON_MYSERVICE_CHANGEED";

    public interface Listener {
        void onStart(boolean isAuto);

        void onFinish(boolean isAuto);

        void onError(boolean isAuto);

        void onCancel(boolean isAuto);

        void onPersonAppsLoaded(boolean isAuto);

        void onAppClassesLoaded(boolean isAuto);

        void onUserAppsLoaded(boolean isAuto);
    }

    public Context context;
    public Listener listener;
    public final ArrayList<PersonAppData> personAppList = new ArrayList<>();
    public final ArrayList<PersonAppData> userAppList = new ArrayList<>();
    public final ArrayList<AppClassData> appClassList = new ArrayList<>();
    /**
     * Set once by release() and never cleared; afterwards no job starts and most callbacks are
     * skipped.
     */
    private volatile boolean released;

    public ServiceManager(Context context) {
        this.context = context;
    }

    /** Takes an app out of a choice when it is chosen with the given mark. */
    public static void removeApp(HashMap<String, String> selected, String appId, String mark) {
        // mark must not be null; the app is removed only when its value equals mark.
        if (selected != null && appId != null && mark.equals(selected.get(appId))) {
            selected.remove(appId);
        }
    }

    private static String user() {
        return AccountData.getInstance().getUsername();
    }

    private interface Job {
        void run(Listener l, boolean isAuto) throws Exception;
    }

    private void start(final boolean isAuto, final Job job) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read once so a release() during the job cannot null it mid-run.
                Listener l = listener;
                // Nothing runs, not even a save, when released or without a listener.
                if (released || l == null) {
                    return;
                }
                // onStart is not checked against release; onFinish and onError are.
                l.onStart(isAuto);
                try {
                    job.run(l, isAuto);
                    if (!released) {
                        l.onFinish(isAuto);
                    }
                } catch (Exception e) {
                    Log.e(e);
                    if (!released) {
                        l.onError(isAuto);
                    }
                }
            }
        }).start();
    }

    public void loadPersonApps(boolean isAuto) {
        start(isAuto, new Job() {
            @Override
            public void run(Listener l, boolean auto) {
                ArrayList<PersonAppData> found = DataLoader.findMyApps();
                DataLoader.replace(personAppList, found);
                if (!released) {
                    // true: the list was read anew from the store and replaces the one shown
                    l.onPersonAppsLoaded(found != null);
                }
            }
        });
    }

    public void loadUserApps(boolean isAuto) {
        start(isAuto, new Job() {
            @Override
            public void run(Listener l, boolean auto) {
                AllAppHelper helper = new AllAppHelper(user());
                ArrayList<AppClassData> classes = helper.findAppClass();
                ArrayList<PersonAppData> apps = DataLoader.findClassApps(helper, classes);
                // The released check comes first, so after release the class list is left as it
                // was. Classes are reported before the apps.
                if (!released && DataLoader.updateClasses(appClassList, classes)) {
                    l.onAppClassesLoaded(auto);
                }
                DataLoader.replace(userAppList, apps);
                if (!released) {
                    l.onUserAppsLoaded(auto);
                }
            }
        });
    }

    public void loadAppClasses(boolean isAuto) {
        start(isAuto, new Job() {
            @Override
            public void run(Listener l, boolean auto) {
                // Unlike loadUserApps, the class list is still updated after release; only the
                // callback is skipped.
                if (DataLoader.updateClasses(appClassList, new AllAppHelper(user()).findAppClass()) && !released) {
                    l.onAppClassesLoaded(auto);
                }
            }
        });
    }

    /** Keeps the chosen apps as the user's apps: adds the new ones, takes out those not chosen. */
    public void saveApps(final HashMap<String, String> selected) {
        // A copy, so the caller may change its map while the save runs; a null map throws here on
        // the caller's thread.
        final HashMap<String, String> choice = new HashMap<>(selected);
        start(false, new Job() {
            @Override
            public void run(Listener l, boolean auto) {
                MyApplication app = MyApplication.getInstance();
                String enterCode = app.appData.getEnterCode();
                String empId = app.appData.getEmpId();
                MyAppHelper helper = new MyAppHelper(user());
                ArrayList<PersonAppData> current = helper.findAllPersonApp(enterCode, empId);
                HashMap<String, PersonAppData> kept = new HashMap<>();
                if (current != null) {
                    for (PersonAppData a : current) {
                        // Only "1" counts as chosen; any other value deletes the app.
                        if ("1".equals(choice.get(a.app_id))) {
                            kept.put(a.app_id, a);
                        } else {
                            helper.delApp(enterCode, a.app_id);
                        }
                    }
                }
                for (Map.Entry<String, String> e : choice.entrySet()) {
                    // Kept apps are skipped so none is added twice.
                    if (!"1".equals(e.getValue()) || kept.containsKey(e.getKey())) {
                        continue;
                    }
                    // Apps found neither in userAppList nor in the store are not added.
                    PersonAppData data = find(e.getKey());
                    if (data != null) {
                        helper.addApp(enterCode, empId, data);
                    }
                }
                // Sent after every save, even when nothing changed or release() was called during
                // the save.
                ReceiverUtil.sendBroadcast(context, new Intent(ACTION_CHANGED));
            }
        });
    }

    /**
     * The loaded list first, then the store.
     */
    private PersonAppData find(String appId) {
        synchronized (userAppList) {
            for (PersonAppData a : userAppList) {
                if (appId.equals(a.app_id)) {
                    return a;
                }
            }
        }
        return new AllAppHelper(user()).findApp(appId);
    }

    public void release() {
        released = true;
        Listener l = listener;
        // Cleared before onCancel, which runs on the caller's thread with false.
        listener = null;
        if (l != null) {
            l.onCancel(false);
        }
    }
}
