package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app centre screen (AppCenterNewActivity) shows of the stored apps: the packages on the
 * device, the organization's apps and the groups (categories) they are shown in, when they were
 * stored, and the notices of the apps.
 */
public class AppCenterStore extends MoreAppLauncher {

    public AppCenterStore(Context context) {
        super(context);
    }

    public List<PackageInfo> getInstalledPackages() {
        return getInstalledPackages2();
    }

    public String getUpdateTime(String orgId, String orgCode) {
        return getAppPath(orgId, orgCode);
    }

    /** The categories of the stored apps, one group each (its code and name). */
    public ArrayList<AppGroup> getAppGroups() {
        // Never null: an empty list when no categories are stored.
        ArrayList<AppGroup> groups = new ArrayList<AppGroup>();
        ArrayList<AppCategory> categories = getItems();
        if (categories == null) {
            return groups;
        }
        for (AppCategory category : categories) {
            AppGroup group = new AppGroup();
            // Stored categories carry their code in code, not id.
            group.code = category.code;
            group.name = category.name;
            groups.add(group);
        }
        return groups;
    }

    /** The notice of each app that has one (app id, its status). */
    public HashMap<String, AppInfo> getAppInfoMap() {
        // Keyed by app id. Each value is built only from the id and the notice content. The map is
        // empty when there are no notices.
        HashMap<String, AppInfo> map = new HashMap<String, AppInfo>();
        HashMap<String, AppNotice> notices = getAppStatuses();
        if (notices != null) {
            for (Map.Entry<String, AppNotice> e : notices.entrySet()) {
                map.put(e.getKey(), AppInfo.create(e.getKey(), e.getValue().content));
            }
        }
        return map;
    }

    /** The organization's apps of a category (all of them when classCode is null). */
    public List<Object> getApps(String orgId, String orgCode, String classCode) {
        return getGroupedApps(orgId, orgCode, classCode);
    }
}
