package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.AppAdData;
import com.ralreno.oncon.data.AppClassData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.AllAppHelper;
import com.ralreno.oncon.data.db.MyAppHelper;

import java.util.ArrayList;

/**
 * Loads the service tab's data on worker threads and reports each list through the listener: the
 * app-centre ads (kept in app_ad; with loadNet they are first fetched anew from the business API,
 * m1_get_ad_img), the user's own apps (myapp) and the app classes with the apps listed under each
 * (app_class, all_app).
 */
public class ServiceDataLoader {
    private static final String AD_TYPE = "100";
    /**
     * The count passed to findAllApp for each class.
     */
    private static final int CLASS_APP_COUNT = 8;

    public interface OnLoadListener {
        void onPersonAppsLoaded(boolean success);

        void onAdsLoaded(boolean loadSuccess);

        void onAllAppsLoaded(boolean success);

        void onRecommendAppsLoaded(boolean success);

        void onClassesLoaded(boolean loadSuccess);

        void onClassAppsLoaded(boolean success);

        void onSearchAppsLoaded(boolean success);
    }

    public Context context;
    public OnLoadListener listener;
    /**
     * Each list is replaced under its own lock on a worker thread; readers on other threads should
     * hold the same lock.
     */
    public final ArrayList<AppAdData> adList = new ArrayList<>();
    public final ArrayList<PersonAppData> personAppList = new ArrayList<>();
    public final ArrayList<AppClassData> classList = new ArrayList<>();

    public ServiceDataLoader(Context context) {
        this.context = context;
    }

    private static String user() {
        return AccountData.getInstance().getUsername();
    }

    public void loadAds(final boolean loadNet) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    AllAppHelper helper = new AllAppHelper(user());
                    if (loadNet) {
                        String enterId = MyApplication.getInstance().enterpriseInfo.getEnterId();
                        ApiResult result = new OnconServiceClient(context).getAdvertisementImg(
                                TextUtils.isEmpty(enterId) ? "" : enterId, AD_TYPE);
                        // Stored ads are deleted only after a successful reply with a list, so a
                        // failed fetch keeps the old ones.
                        if ("0".equals(result.getStatus()) && result.getData() instanceof ArrayList) {
                            helper.delAppAd();
                            for (Object o : (ArrayList<?>) result.getData()) {
                                AppAd ad = (AppAd) o;
                                AppAdData data = new AppAdData();
                                data.appad_id = ad.appAdId;
                                data.url = ad.url;
                                data.messageurl = ad.messageUrl;
                                data.upd_time = ad.updTime;
                                helper.addAppAd(data);
                            }
                        }
                    }
                    // Always read from the store, so a failed fetch still shows the stored ads;
                    // success means the store was read.
                    ArrayList<AppAdData> ads = helper.findAppCenterAD();
                    if (ads != null) {
                        synchronized (adList) {
                            adList.clear();
                            adList.addAll(ads);
                        }
                        success = true;
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
                // Read once, since listener may be changed from another thread; the callback runs
                // on this worker thread.
                OnLoadListener l = listener;
                if (l != null) {
                    l.onAdsLoaded(success);
                }
            }
        }).start();
    }

    public void loadPersonApps(boolean loadNet) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    MyApplication app = MyApplication.getInstance();
                    ArrayList<PersonAppData> apps = new MyAppHelper(user())
                            .findAllPersonApp(app.appData.getEnterCode(), app.appData.getEmpId());
                    if (apps != null) {
                        synchronized (personAppList) {
                            personAppList.clear();
                            personAppList.addAll(apps);
                        }
                        success = true;
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
                OnLoadListener l = listener;
                if (l != null) {
                    l.onPersonAppsLoaded(success);
                }
            }
        }).start();
    }

    public void loadAppClasses(boolean loadNet) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                ArrayList<AppClassData> classes = new ArrayList<>();
                try {
                    AllAppHelper helper = new AllAppHelper(user());
                    ArrayList<AppClassData> found = helper.findAppClass();
                    if (found != null) {
                        for (AppClassData cls : found) {
                            ArrayList<PersonAppData> apps = helper.findAllApp(0, CLASS_APP_COUNT, cls.code, cls.level, "");
                            if (apps != null) {
                                cls.applist.addAll(apps);
                            }
                            classes.add(cls);
                        }
                        success = true;
                    }
                } catch (Exception e) {
                    Log.e(e);
                }
                // Replaced even after an error: with the classes read so far, or with none.
                synchronized (classList) {
                    classList.clear();
                    classList.addAll(classes);
                }
                OnLoadListener l = listener;
                if (l != null) {
                    l.onClassesLoaded(success);
                }
            }
        }).start();
    }
}
