package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ryg.dynamicload.internal.DLIntent;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts the screens of plugin apps. A plugin's classes are taken from its package as installed
 * (the host's own package for the screens it carries), so a plugin screen starts as an activity of
 * that package, with the extras of the DLIntent; loadPlugin records a plugin as ready.
 */
public class PluginLauncher {
    private static PluginLauncher instance;
    private final Context context;
    private final Set<String> loaded = new HashSet<>();

    private PluginLauncher(Context context) {
        // The application context is preferred, so the singleton holds no activity; the given
        // context is used only when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PluginLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new PluginLauncher(context);
        }
        return instance;
    }

    public synchronized void loadPlugin(String packageName) {
        if (packageName != null) {
            loaded.add(packageName);
        }
    }

    public synchronized boolean isLoaded(String packageName) {
        // The host's own package counts as loaded without loadPlugin.
        return loaded.contains(packageName) || context.getPackageName().equals(packageName);
    }

    public void startPluginActivity(Context from, DLIntent dlIntent) {
        // The copy keeps the DLIntent's extras and flags; the target becomes the plugin class in
        // the plugin's installed package.
        Intent intent = new Intent(dlIntent);
        intent.setClassName(dlIntent.getPluginPackage(), dlIntent.getPluginClass());
        if (!(from instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
