/*
 * Refreshes the account's locally stored app data from the service. startSync reads the account
 * key, user code, session id and company id once and hands them to a single OrderAppSyncThread.
 * syncPictureData replaces the stored personal app list, broadcasts that it changed, and prepares
 * the app image directory. syncCategories replaces the stored app classes.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;

import com.ralreno.oncon.api.util.Log;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderAppHandler {


    /**
     * Any non-TERMINATED thread here makes further start calls return without starting another.
     */
    private static Thread syncThread = null;
    private static final Object lock = new Object();

    public static void startSync() {

        startSyncThread(
                AccountManager.getInstance().getAccountKey(),
                AccountManager.getInstance().getUserCode(),
                MyApplication.getInstance().session.getSessionId(),
                MyApplication.getInstance().session.getCompanyId()
        );
    }

    /**
     * The arguments are captured when the thread is created. A call made while a sync is running
     * is dropped, along with its arguments.
     */
    public static void startSyncThread(String accountId, String userId,
                                       String sessionId, String companyId) {

        try {
            if (syncThread != null && syncThread.getState() != Thread.State.TERMINATED) {
                return;
            }

            synchronized (lock) {
                // Re-checked under the lock so that concurrent callers create only one thread.
                if (syncThread == null
                        || syncThread.getState() == Thread.State.TERMINATED) {
                    syncThread = new OrderAppSyncThread(accountId, userId, sessionId, companyId);
                    syncThread.start();
                }
            }
        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
    }

    static void syncPictureData(String accountId, String userId, String sessionId, String companyId) {

        try {
            OnconServiceClient onconServiceClient = new OnconServiceClient(MyApplication.getInstance());
            ApiResult result = onconServiceClient.getPersonalAppList(sessionId, companyId,
                    userId);
            String stat = result.getStatus();
            AppDao dao = new AppDao(accountId);

            // Only status "0" replaces data; any other status keeps what was stored before.
            if ("0".equals(stat)) {
                // Stored apps are cleared before the list is read. If the data is not a list, or
                // is null, the exception is logged and the store stays empty.
                dao.clearApps();

                ArrayList<AppCategory> appClasses = (ArrayList) result.getData();
                // The company id stored with each app is read from the session again here, not
                // taken from the parameter.
                String cpyId = MyApplication.getInstance().session.getCompanyId();
                // One timestamp is shared by every app inserted in this pass.
                String createTime = DateUtils.getFullDateTimeString(
                        "-", ":");

                // An empty list leaves the store cleared and sends no broadcast.
                if (appClasses.size() != 0) {

                    for (AppCategory clas : appClasses) {
                        dao.insertCategory(clas.id, clas.name);
                        for (AppInfo app : clas.apps) {
                            app.updTime = createTime;
                            dao.insertApp(app.appId, cpyId, app);
                        }
                    }

                    // 应用列表变化， 发送消息
                    Intent intent = new Intent("ONCON_MYAPP_CHANGEED");
                    // The change notice goes out as a broadcast through an immutable
                    // PendingIntent; a failed send is ignored.
                    PendingIntent operation = PendingIntent.getBroadcast(MyApplication.getInstance(), 0,
                            intent, PendingIntent.FLAG_IMMUTABLE);

                    try {
                        operation.send();
                    } catch (Exception ee) {
                    }

                    String appImgdst = "";

                    // The image directory is placed under external storage when it is mounted, and
                    // otherwise under the app's internal files directory.
                    if (PhoneUtils.isExternalStorageMounted()) {
                        appImgdst = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                                + MyApplication.getInstance().getPackageName() + File.separator
                                + "pic" + File.separator + "app" + File.separator;

                        // 存储不足10M，直接返回
                        if (StorageStats.getExternalTotalBytes() < 10 * 1024 * 1024) {
                            return;
                        }
                    } else {
                        appImgdst = MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
                                + File.separator
                                + MyApplication.getInstance().getPackageName() + File.separator
                                + "pic" + File.separator + "app" + File.separator;

                        // 存储不足10M，直接返回
                        if (StorageStats.getRootTotalBytes() < 10 * 1024 * 1024) {
                            return;
                        }
                    }

                    File appImgdstfile = new File(appImgdst);
                    if (!appImgdstfile.exists()) {
                        appImgdstfile.mkdirs();
                    }

                    PhoneUtils.createNoMediaDirs(MyApplication.getInstance());
                }
            }

        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }
    }

    static void syncCategories(String accountId) {

        try {
            OnconServiceClient onconServiceClient = new OnconServiceClient(MyApplication.getInstance());

            ApiResult result = onconServiceClient.getAppClassByLevel();

            String status = result.getStatus();

            AppDataStore appds = new AppDataStore(accountId);

            // As with the app list, only status "0" clears and refills the stored classes. A null
            // or empty result leaves them empty.
            if ("0".equals(status)) {

                appds.clearAppClasses();

                List<AppClass> results = (List) result.getData();

                if (results != null && results.size() > 0) {
                    for (AppClass appClass : results) {
                        appds.saveAppClass(appClass);
                    }
                }

            }

        } catch (Exception e) {
            android.util.Log.e(AppConstants.TAG, e.getMessage(), e);
        }
    }

}
