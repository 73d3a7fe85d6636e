/*
 * Loads a skin from a package file off the main thread and installs it into SkinManager.
 * onPreExecute calls the listener's onStart. doInBackground builds a Resources object over the
 * file's assets. onPostExecute stores that object in host.skinResources and then either notifies
 * themed views or falls back to the default skin. skinPackageName, skinName and isDefaultSkin are
 * written from the background thread before the result is applied.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.File;
import java.lang.reflect.Method;

class PluginLoadTask extends AsyncTask {

    private final SkinLoadListener listener;
    final SkinManager host;

    PluginLoadTask(SkinManager host, SkinLoadListener skinActionCallback) {
        this.host = host;
        this.listener = skinActionCallback;
    }

    // 在子线程中加载皮肤资源
    @Override
    protected Object doInBackground(Object... params) {
        // Params are copied into a String[], so a non-String argument makes copyOf throw
        // ArrayStoreException.
        String[] args = java.util.Arrays.copyOf(params, params.length, String[].class);
        Resources skinResources = loadPluginResources(args);
        return skinResources;
    }

    // 收到上面返回的结果
    @Override
    protected void onPostExecute(Object result) {
        applyResources((Resources) result);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    protected Resources loadPluginResources(String... args) {
        Resources skinResources = null;
        try {
            // 在子线程中：
            if (args.length == 1) {
                String skinFilePath = args[0];

                File file = new File(skinFilePath);
                if (file != null && file.exists()) {
                    PackageInfo info = host.appContext.getPackageManager()
                            .getPackageArchiveInfo(skinFilePath, PackageManager.GET_ACTIVITIES);
                    // getPackageArchiveInfo returns null for a file it cannot parse as a package,
                    // and the resulting exception lands in the catch, leaving the result null.
                    host.skinPackageName = info.packageName;
                    // A fresh AssetManager gets the skin path through reflection because
                    // addAssetPath is hidden API. The Resources built on it reuse the app's
                    // display metrics and configuration so skin values resolve for the current
                    // screen.
                    AssetManager assetManager = AssetManager.class.newInstance();
                    // 反射执行 assetManager.addAssetPath(externalResourceFile);
                    Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);//反射获得AssetManager的addAssetPath()方法
                    addAssetPath.invoke(assetManager, skinFilePath);//资源文件的路径作为参数传给addAssetPath()方法，调用
                    Resources superRes = host.appContext.getResources();
                    skinResources = new Resources(assetManager, superRes.getDisplayMetrics(),
                            superRes.getConfiguration());
                    // 记录当前应用使用的皮肤
                    SkinPreferences.save(host.appContext, skinFilePath);
                    // The path is saved and the default-skin flag cleared only after the Resources
                    // were built without an exception.
                    host.skinName = skinFilePath;
                    host.isDefaultSkin = false;
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and the method returns the null default.
            e.printStackTrace();
        }

        return skinResources;
    }

    /**
     * Runs on the main thread with the background result, and host.skinResources is overwritten
     * even with null, so a failed load also drops previously applied skin resources.
     */
    protected void applyResources(Resources resources) {
        host.skinResources = resources;
        if (host.skinResources != null) {
            if (listener != null) {
                listener.onStop();
            }
            // 通知所有的View对象，修改相应的属性
            host.notifyThemeUpdate();
        } else {
            host.isDefaultSkin = true;// 使用app默认的资源（Activity onCreate 使用的资源）
            if (listener != null) {
                listener.onCancel();
            }
        }

    }
}
