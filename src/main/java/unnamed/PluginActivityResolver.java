package unnamed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.ralreno.oncon.application.MyApplication;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;

/**
 * Finds the screen to start for an app target that names only a package ("scheme://package"): the
 * first activity of the plugin loaded under that package, else the launch activity of the package
 * installed on the device; "" when there is none.
 */
public class PluginActivityResolver {

    public static String resolve(String packageName) {
        // A null or empty name gives "", never null.
        if (StringUtils2.isEmpty(packageName)) {
            return "";
        }
        DLPluginPackage plugin = DLPluginManager.getInstance(MyApplication.getInstance()).getPackage(packageName);
        if (plugin != null && plugin.packageInfo != null) {
            ActivityInfo[] activities = plugin.packageInfo.activities;
            if (activities != null && activities.length > 0) {
                // The plugin's first declared activity is taken as its entry, ahead of any
                // installed package.
                return activities[0].name;
            }
        }
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(packageName);
        // A package that is not installed or has no launcher activity gives no intent here, and
        // the result is "".
        if (launch != null && launch.getComponent() != null) {
            return launch.getComponent().getClassName();
        }
        return "";
    }
}
