package unnamed;

import android.content.Context;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.AppClassData;
import com.ralreno.oncon.data.AppsRecommendData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.AllAppHelper;
import com.ralreno.oncon.data.db.MyAppHelper;

import java.util.ArrayList;

/**
 * Loads the lists of the all-services screen on worker threads from the app stores: the user's
 * apps (myapp), all apps by class (app_class, all_app; each app's app_class is its class name),
 * the recently used and the recommended apps. The listener hears which list was loaded; the
 * classes are reported only when they differ from those loaded before.
 */
public class DataLoader {
    private static final int MAX_CLASS_APPS = 1000;

    public interface Listener {
        void onLoadStart(boolean showProgress);

        void onLoadEnd(boolean showProgress);

        void onRecentChanged(boolean showProgress);

        void onRecommendChanged(boolean showProgress);

        void onAppClassesChanged(boolean showProgress);

        void onMyAppChanged(boolean showProgress);

        void onPersonAppsChanged(boolean showProgress);
    }

    public Context context;
    public Listener listener;
    public final ArrayList<PersonAppData> myApps = new ArrayList<>();
    public final ArrayList<PersonAppData> personApps = new ArrayList<>();
    public final ArrayList<PersonAppData> recentApps = new ArrayList<>();
    public final ArrayList<AppsRecommendData> recommendApps = new ArrayList<>();
    public final ArrayList<AppClassData> appClasses = new ArrayList<>();
    private volatile boolean released;

    public DataLoader(Context context) {
        this.context = context;
    }

    private static String user() {
        return AccountData.getInstance().getUsername();
    }

    /** The user's own apps (myapp) in the current enterprise; also ServiceManager's. */
    static ArrayList<PersonAppData> findMyApps() {
        MyApplication app = MyApplication.getInstance();
        return new MyAppHelper(user()).findAllPersonApp(app.appData.getEnterCode(), app.appData.getEmpId());
    }

    /** All apps of the classes, each app's app_class set to its class name; also ServiceManager's. */
    static ArrayList<PersonAppData> findClassApps(AllAppHelper helper, ArrayList<AppClassData> classes) {
        ArrayList<PersonAppData> apps = new ArrayList<>();
        if (classes != null) {
            for (AppClassData cls : classes) {
                ArrayList<PersonAppData> classApps = helper.findAllApp(0, MAX_CLASS_APPS, cls.code, cls.level, "");
                if (classApps != null) {
                    for (PersonAppData a : classApps) {
                        a.app_class = cls.name;
                        apps.add(a);
                    }
                }
            }
        }
        return apps;
    }

    /** Puts what was found (none when null) in place of the list's items. */
    static <T> void replace(ArrayList<T> list, ArrayList<T> found) {
        synchronized (list) {
            list.clear();
            if (found != null) {
                list.addAll(found);
            }
        }
    }

    private interface Job {
        void run(Listener l, boolean showProgress) throws Exception;
    }

    private void start(final boolean showProgress, final Job job) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Listener l = listener;
                if (released || l == null) {
                    return;
                }
                l.onLoadStart(showProgress);
                try {
                    job.run(l, showProgress);
                } catch (Exception e) {
                    Log.e(e);
                }
                if (!released) {
                    l.onLoadEnd(showProgress);
                }
            }
        }).start();
    }

    public void loadMyApp(boolean showProgress) {
        start(showProgress, new Job() {
            @Override
            public void run(Listener l, boolean p) {
                replace(myApps, findMyApps());
                if (!released) {
                    l.onMyAppChanged(p);
                }
            }
        });
    }

    public void loadPersonApps(boolean showProgress) {
        start(showProgress, new Job() {
            @Override
            public void run(Listener l, boolean p) {
                AllAppHelper helper = new AllAppHelper(user());
                ArrayList<AppClassData> classes = helper.findAppClass();
                ArrayList<PersonAppData> apps = findClassApps(helper, classes);
                if (!released && updateClasses(appClasses, classes)) {
                    l.onAppClassesChanged(p);
                }
                replace(personApps, apps);
                if (!released) {
                    l.onPersonAppsChanged(p);
                }
            }
        });
    }

    public void loadRecentApps(boolean showProgress) {
        start(showProgress, new Job() {
            @Override
            public void run(Listener l, boolean p) {
                replace(recentApps, new AllAppHelper(user()).findRecentApps());
                if (!released) {
                    l.onRecentChanged(p);
                }
            }
        });
    }

    public void loadRecommendApps(boolean showProgress) {
        start(showProgress, new Job() {
            @Override
            public void run(Listener l, boolean p) {
                replace(recommendApps, new AllAppHelper(user()).findAppsRecommendList());
                if (!released) {
                    l.onRecommendChanged(p);
                }
            }
        });
    }

    public void loadAppClasses(boolean showProgress) {
        start(showProgress, new Job() {
            @Override
            public void run(Listener l, boolean p) {
                if (updateClasses(appClasses, new AllAppHelper(user()).findAppClass()) && !released) {
                    l.onAppClassesChanged(p);
                }
            }
        });
    }

    /**
     * Keeps the classes in kept; true when they differ (by code and name) from those kept before.
     * Also ServiceManager's.
     */
    static boolean updateClasses(ArrayList<AppClassData> kept, ArrayList<AppClassData> classes) {
        if (classes == null) {
            return false;
        }
        synchronized (kept) {
            boolean same = classes.size() == kept.size();
            for (int i = 0; same && i < classes.size(); i++) {
                same = String.valueOf(classes.get(i).code).equals(String.valueOf(kept.get(i).code))
                        && String.valueOf(classes.get(i).name).equals(String.valueOf(kept.get(i).name));
            }
            if (same) {
                return false;
            }
            kept.clear();
            kept.addAll(classes);
            return true;
        }
    }

    public void release() {
        released = true;
        listener = null;
    }
}
