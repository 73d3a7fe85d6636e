package unnamed;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AppsRecommendData;
import com.ralreno.oncon.data.db.AllAppHelper;

import java.util.ArrayList;

/**
 * The app centre's cached sections, each with the time it was last fetched: the app classes
 * (app_class), the categories of the organization's apps with their apps (appviewcategorylist and
 * myapp) and the recommended apps (apps_recommend).
 */
public class AppCacheDao extends AppDataStore {

    private final AppDao appDao;
    private final AllAppHelper recommendStore;

    public AppCacheDao(String databaseName) {
        super(databaseName);
        appDao = new AppDao(databaseName);
        recommendStore = new AllAppHelper(databaseName);
    }

    public String getClassTime() {
        return getAppClassUpdTime();
    }

    /** When the apps of the current organization were stored ("" when none are). */
    public String getCategoryTime() {
        // A null org id or code becomes "", so the lookup never receives null.
        return appDao.getUpdTime(StringUtils2.nullToEmpty(MyApplication.getInstance().settings.getOrgId()),
                StringUtils2.nullToEmpty(MyApplication.getInstance().settings.getOrgCode()));
    }

    public ArrayList<AppCategory> getCategories() {
        return appDao.getCategories();
    }

    /**
     * Replaces the stored categories and apps with those fetched for an organization, every app
     * stamped with the same time.
     */
    public synchronized void saveCategories(ArrayList<AppCategory> categories, String enterCode, String empId) {
        appDao.clearApps();
        String time = DateUtils.getFullDateTimeString("-", ":");
        for (AppCategory category : categories) {
            appDao.insertCategory(category.id, category.name);
            for (AppInfo app : category.apps) {
                // Each app takes its category's id and name, overwriting whatever it arrived with.
                app.categoryCode = category.id;
                app.categoryName = category.name;
                app.updTime = time;
                appDao.insertApp(enterCode, empId, app);
            }
        }
    }

    public String getRecommendTime() {
        return recommendStore.findAppsRecommendUpdateTime();
    }

    public ArrayList<AppsRecommendData> getRecommendApps() {
        return recommendStore.findAppsRecommendList();
    }

    /** Replaces the stored recommended apps, each stamped with the time they were fetched. */
    public synchronized void saveRecommendApps(ArrayList<AppsRecommendData> apps) {
        // Same replace-all pattern: every old recommendation is removed, then each new one is
        // stamped with one time.
        recommendStore.delAppRecommend();
        String time = DateUtils.getFullDateTimeString("-", ":");
        for (AppsRecommendData app : apps) {
            app.upd_time = time;
            recommendStore.addAppRecommend(app);
        }
    }
}
