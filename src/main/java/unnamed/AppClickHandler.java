package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.appcenter.WebAppActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.PersonAppNotiData;
import com.ralreno.oncon.data.db.AllAppHelper;
import com.ralreno.oncon.data.db.MyAppHelper;
import com.ralreno.oncon.weex.WeexFragment;
import com.ralreno.oncon.weex.WeexSDK;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用中心的应用操作：按类型打开应用（网页、Weex、本机应用）、查找本地保存的应用、我的应用与分类、
 * 离线包与安装包、下载/升级/打开按钮的状态、客服与命令。
 * <p>
 * 应用类型（app_type）：web 网页应用（app_install_url 非空时为离线包），weex Weex 页面，native 本机应用
 * （app_packagename），plugin 插件包。
 */
public class AppClickHandler {

    /** 离线网页包（.zip）的下载目录 */
    public static String zipPath = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR
            + "/oncon/apps/zip/";

    /** 离线网页包解压后的目录，每个应用一个子目录 */
    public static String appsPath = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR
            + "/oncon/apps/";

    private final Context context;

    public AppClickHandler(Context context) {
        this.context = context != null ? context : com.ralreno.oncon.application.MyApplication.getInstance();
    }

    private static String user() {
        return AccountData.getInstance().getUsername();
    }

    /** 我的应用库 */
    public MyAppHelper getAppDao() {
        return new MyAppHelper(user());
    }

    public MyAppHelper getPersonAppHelper() {
        return getAppDao();
    }

    // ------------------------------------------------------------------ 查找

    /** 本地保存的应用：先找我的应用，再找应用中心的全部应用；没有时为 null */
    public PersonAppData findApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        PersonAppData app = getAppDao().findApp(appId);
        if (app == null) {
            app = new AllAppHelper(user()).findApp(appId);
        }
        return app;
    }

    public PersonAppData getAppInfo(String appId) {
        return findApp(appId);
    }

    /** 我的应用：某企业某成员的应用，categoryCode 不为空时只取该分类 */
    public ArrayList<PersonAppData> getMyApps(String enterCode, String empId, String categoryCode) {
        ArrayList<PersonAppData> list = TextUtils.isEmpty(categoryCode)
                ? getAppDao().findAllPersonApp(StringUtils3.nullToEmpty(enterCode), StringUtils3.nullToEmpty(empId))
                : getAppDao().findAllAppByCategoryId(StringUtils3.nullToEmpty(enterCode),
                StringUtils3.nullToEmpty(empId), categoryCode);
        return list == null ? new ArrayList<PersonAppData>() : list;
    }

    /** 我的应用的分类（PersonAppCategoryData） */
    @SuppressWarnings("rawtypes")
    public ArrayList getCategories() {
        ArrayList list = getAppDao().findAllviewListCategory();
        return list == null ? new ArrayList() : list;
    }

    /** 应用通知数：应用 id → 通知 */
    public HashMap<String, PersonAppNotiData> getNotiMap() {
        HashMap<String, PersonAppNotiData> map = getAppDao().getAppNoti();
        return map == null ? new HashMap<String, PersonAppNotiData>() : map;
    }

    /** 最新一条未读的朋友圈通知，没有时为 null */
    public FcMessage getLatestFcMessage() {
        return getAppDao().getNew_NoReadFcNoti();
    }

    /** 本机已安装的应用 */
    public List<PackageInfo> getInstalledPackages() {
        try {
            return context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return new ArrayList<PackageInfo>();
        }
    }

    // ------------------------------------------------------------------ 离线包

    /** 应用截图等的缓存目录 */
    public String getCachePath() {
        String path = FriendCircleConstants.CACHE_DIR + "apps/";
        new File(path).mkdirs();
        return path;
    }

    /** 离线包下载后的本地文件（zipPath + 安装地址中的文件名） */
    public static String getLocalPath(PersonAppData app) {
        String url = app == null || app.app_install_url == null ? "" : app.app_install_url;
        String name = android.webkit.URLUtil.guessFileName(url, "", null);
        return zipPath + name;
    }

    /** 离线应用解压后的目录 */
    public File getAppDir(String appName) {
        return new File(appsPath, appName == null ? "" : appName);
    }

    /**
     * 离线包的版本信息：安装包（apk）时由系统读出；否则读解压目录中的 manifest.json（version 字段）
     */
    public static PackageInfo getLocalPackageInfo(PersonAppData app) {
        if (app == null) {
            return null;
        }
        String path = getLocalPath(app);
        if (new File(path).exists()) {
            PackageInfo info = com.ralreno.oncon.application.MyApplication.getInstance().getPackageManager()
                    .getPackageArchiveInfo(path, 0);
            if (info != null) {
                return info;
            }
        }
        File dir = new File(appsPath, app.app_id == null ? "" : app.app_id);
        return dir.exists() ? getAppInfo(dir) : null;
    }

    /**
     * 离线应用目录中的版本：manifest.json（或 app.json）的 version / versionName 字段；读不出时 versionName 为 ""
     */
    public static PackageInfo getAppInfo(File appDir) {
        PackageInfo info = new PackageInfo();
        info.versionName = "";
        if (appDir == null) {
            return info;
        }
        info.packageName = appDir.getName();
        for (String name : new String[]{"manifest.json", "app.json"}) {
            File f = new File(appDir, name);
            if (!f.exists()) {
                continue;
            }
            try {
                JSONObject json = new JSONObject(readText(f));
                info.versionName = json.optString("version", json.optString("versionName", ""));
                break;
            } catch (Exception e) {
                LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            }
        }
        return info;
    }

    private static String readText(File f) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /** 升级前删除旧的离线包和解压目录，下载后重新安装 */
    public void prepareUpgrade(PersonAppData app) {
        if (app == null) {
            return;
        }
        File zip = new File(getLocalPath(app));
        if (zip.isFile()) {
            zip.delete();
        }
        if (!TextUtils.isEmpty(app.app_id)) {
            FileUtil2.deleteAll(new File(appsPath, app.app_id));
        }
        app.localInstalled = false;
    }

    /** 安装下载的安装包（交给系统安装器） */
    public void installApk(File apk) {
        if (apk == null || !apk.exists()) {
            showToast(R.string.moreapp_install_fail_reinstall);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(DeviceSettingsUtil.getUriForFile(context, apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent);
    }

    // ------------------------------------------------------------------ 状态

    /** 本机应用是否已安装 */
    public boolean isInstalled(PersonAppData app) {
        if ("native".equalsIgnoreCase(app.app_type) || "plugin".equalsIgnoreCase(app.app_type)) {
            if (TextUtils.isEmpty(app.app_packagename)) {
                return false;
            }
            try {
                context.getPackageManager().getPackageInfo(app.app_packagename, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        if ("web".equalsIgnoreCase(app.app_type) && !TextUtils.isEmpty(app.app_install_url)) {
            return new File(getLocalPath(app)).exists();
        }
        return true;
    }

    /** 服务端版本比本地安装的新 */
    public boolean needUpgrade(PersonAppData app) {
        String local = app.getLocalVersion();
        return !TextUtils.isEmpty(local) && !TextUtils.isEmpty(app.app_version)
                && compareVersion(app.app_version, local) > 0;
    }

    /** 比较 1.2.10 形式的版本号 */
    static int compareVersion(String a, String b) {
        String[] x = a.split("[.\\-_]");
        String[] y = b.split("[.\\-_]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i]) : 0;
            int q = i < y.length ? toInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 按应用状态设置按钮文字：需要安装（下载）的显示“下载”，有新版本的显示“升级”，其余显示“打开”
     *
     * @param enable 按钮是否可点
     */
    public void updateStatus(PersonAppData app, Button button, boolean enable) {
        if (app == null || button == null) {
            return;
        }
        boolean needInstall = ("native".equalsIgnoreCase(app.app_type) || "plugin".equalsIgnoreCase(app.app_type)
                || ("web".equalsIgnoreCase(app.app_type) && !TextUtils.isEmpty(app.app_install_url)));
        app.localInstalled = isInstalled(app);
        if (needInstall && !app.localInstalled) {
            button.setText(R.string.download);
        } else if (needInstall && needUpgrade(app)) {
            button.setText(R.string.upgrade);
        } else {
            button.setText(R.string.moreapp_open);
        }
        button.setEnabled(enable);
    }

    public void showToast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 把应用加入成员的“我的应用”（已有时不重复加），并通知我的应用列表刷新
     */
    public void registerMember(PersonAppData app, MemberData member) {
        if (app == null) {
            return;
        }
        String enterCode = member == null ? StringUtils3.nullToEmpty(app.enter_code) : StringUtils3.nullToEmpty(member.enter_code);
        String empId = member == null ? "" : StringUtils3.nullToEmpty(member.empid);
        MyAppHelper dao = getAppDao();
        for (PersonAppData mine : getMyApps(enterCode, empId, null)) {
            if (TextUtils.equals(mine.app_id, app.app_id)) {
                return;
            }
        }
        if (TextUtils.isEmpty(app.upd_time)) {
            app.upd_time = TimeFormatter.formatDateTime("-", ":");
        }
        dao.addApp(enterCode, empId, app);
        ReceiverUtil.sendBroadcast(new Intent("ONCON_MYAPP_CHANGEED"));
    }

    // ------------------------------------------------------------------ 打开

    /** 网页应用能否在应用内的网页界面打开：在线网页应用，或离线包已下载的 */
    public boolean canOpenInWebApp(PersonAppData app) {
        if (app == null || !"web".equalsIgnoreCase(app.app_type) || "out".equalsIgnoreCase(app.browser)) {
            return false;
        }
        if (!TextUtils.isEmpty(app.app_install_url)) {
            return new File(getLocalPath(app)).exists();
        }
        return !TextUtils.isEmpty(app.app_load_url);
    }

    public void onAppClick(PersonAppData app, MemberData member) {
        open(app, member);
    }

    public void openApp(PersonAppData app, MemberData member) {
        open(app, member);
    }

    /**
     * 按类型打开应用，并记为最近使用：
     * web 在应用内网页打开（browser 为 out 时用浏览器），weex 用 Weex 界面，native/plugin 启动已安装的应用
     * （未安装时打开下载地址）；其它类型按加载地址执行动作。
     */
    public void open(PersonAppData app, MemberData member) {
        if (app == null) {
            showToast(R.string.moreapp_open_fail);
            return;
        }
        try {
            new AllAppHelper(user()).addRecentApp(app);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        String enterId = member == null ? "" : StringUtils3.nullToEmpty(member.enterid);
        String appKey = member != null && !TextUtils.isEmpty(member.enter_code) ? member.enter_code
                : StringUtils3.nullToEmpty(app.enter_code);
        String type = app.app_type == null ? "" : app.app_type.toLowerCase(java.util.Locale.US);
        String url = ActionDispatcher.buildUrl(app.app_load_url, appKey, context,
                StringUtils3.nullToEmpty(app.app_transact_key), enterId);
        if ("web".equals(type)) {
            if (canOpenInWebApp(app)) {
                Intent intent = new Intent(context, WebAppActivity.class);
                intent.putExtra("title", app.app_name);
                intent.putExtra("app", app);
                start(intent);
            } else if ("out".equalsIgnoreCase(app.browser)) {
                start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", app.app_name);
                start(intent);
            }
        } else if ("weex".equals(type)) {
            WeexSDK.getInstance().openWeexActivity(url, app.app_id);
        } else if ("native".equals(type) || "plugin".equals(type)) {
            Intent launch = TextUtils.isEmpty(app.app_packagename) ? null
                    : context.getPackageManager().getLaunchIntentForPackage(app.app_packagename);
            if (launch != null) {
                if (member != null) {
                    launch.putExtra("mobile", StringUtils3.nullToEmpty(member.mobile));
                    launch.putExtra("enter_code", StringUtils3.nullToEmpty(member.enter_code));
                    launch.putExtra("empid", StringUtils3.nullToEmpty(member.empid));
                    launch.putExtra("enterid", enterId);
                }
                launch.putExtra("transact_key", StringUtils3.nullToEmpty(app.app_transact_key));
                launch.putExtra("param", StringUtils3.nullToEmpty(app.param));
                start(launch);
            } else if (!TextUtils.isEmpty(app.app_install_url)) {
                start(new Intent(Intent.ACTION_VIEW, Uri.parse(app.app_install_url)));
            } else {
                showToast(R.string.moreapp_open_fail);
            }
        } else if (!new ActionDispatcher(context).dispatch(app.app_load_url, app.app_name, true, appKey, enterId)) {
            showToast(R.string.moreapp_open_fail);
        }
    }

    /** 按应用 id 打开本地保存的应用；没有时返回 false */
    public boolean openAppById(String appId) {
        PersonAppData app = findApp(appId);
        if (app == null) {
            showToast(R.string.moreapp_open_fail);
            return false;
        }
        open(app, null);
        return true;
    }

    /**
     * Weex 页面中打开应用：网页和 Weex 应用在该页面中加载（url 不为空时加载它，否则加载应用地址），
     * 其它类型按类型打开
     */
    public void openApp(FragmentActivity activity, WeexFragment fragment, String appId, String url) {
        PersonAppData app = findApp(appId);
        if (app == null) {
            if (!TextUtils.isEmpty(url) && fragment != null) {
                fragment.load(url);
            } else {
                showToast(R.string.moreapp_open_fail);
            }
            return;
        }
        String type = app.app_type == null ? "" : app.app_type.toLowerCase(java.util.Locale.US);
        if (fragment != null && ("weex".equals(type) || "web".equals(type))) {
            String target = TextUtils.isEmpty(url) ? app.app_load_url : url;
            fragment.load(ActionDispatcher.buildUrl(target, StringUtils3.nullToEmpty(app.enter_code), activity,
                    StringUtils3.nullToEmpty(app.app_transact_key), ""));
        } else {
            open(app, null);
        }
    }

    /** 打开客服会话（客服号为空时不处理） */
    public void openCustomerService(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        Intent intent = new Intent(context, IMMessageListActivity.class);
        intent.putExtra("data", serviceId);
        start(intent);
    }

    /** 执行配置的命令（网页地址、app:应用id、Intent 地址等，见 ActionDispatcher.dispatch） */
    public void handleCommand(String command) {
        if (!new ActionDispatcher(context).dispatch(command, "", true, "", "")) {
            showToast(R.string.moreapp_open_fail);
        }
    }

    private void start(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            showToast(R.string.moreapp_open_fail);
        }
    }
}
