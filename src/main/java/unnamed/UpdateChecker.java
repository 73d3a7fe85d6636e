/*
 * Runs the update check off the main thread and hands the result to AppUpdateManager. checkUpdate
 * takes a mode and is gated by the checking flag. checkUpdateWithDialog always uses mode 0 and
 * shows a loading dialog on the current activity. Both start an UpdateCheckTask, which posts the
 * request in doInBackground, then back on the main thread closes the dialog, stores the info on
 * the AppUpdateManager singleton and lets it act.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

public class UpdateChecker {
    private static UpdateChecker instance = null;
    private Context context;
    private LoadingDialog dialog;

    private AppUpdateManager installer;
    private boolean checking = false;

    private UpdateChecker() {
        context =  MyApplication.getInstance().getApplicationContext();
    }
    
    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /**
     * 检查升级(mode 0:手动检查，1:自动检查)
     */
    public void checkUpdate(int mode) {
        // checking is raised before the task starts, so calls while it is set are ignored. A
        // failure to start the task is swallowed.
        if (!checking) {
            checking = true;
            try {
                new UpdateCheckTask(mode).execute(new Void[0]);
            } catch (Exception e) {
            }
        }
    }

    public void checkUpdateWithDialog() {
        // MyApplication.updating, cleared at the end of AppUpdateManager.downloadApk, blocks a new
        // check with a toast.
        if (MyApplication.updating) {
            Toast.makeText(context, context.getString(R.string.app_updateing_tip), Toast.LENGTH_LONG).show();
            return;
        }
        
        Activity currentActivity = MyApplication.getInstance().activityManager.getCurrentActivity();
        // With no current activity, the dialog field keeps whatever it held from an earlier call.
        if (currentActivity != null) {
            dialog = new LoadingDialog(currentActivity);
        }
        
        if (dialog != null && !dialog.isShowing()) {
            dialog.setMessage(context.getString(R.string.checking));
            dialog.setCancelable(false);            
            dialog.show();
        }
        // This path neither reads nor sets checking.
        new UpdateCheckTask(0).execute(new Void[0]);
    }
          
    // 后台检测程序版本信息
   class UpdateCheckTask extends AsyncTask {
       int mode;
       
       public UpdateCheckTask(int mode) {
           this.mode = mode;
       }

       @Override
        protected Object doInBackground(Object[] params) {
            return requestUpdateInfo((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleUpdateInfo((UpdateInfo)result);
        }

        /**
         * Posts the app key, the app id and a version@release string to the configured server with
         * a 5 s timeout; 3.2.1 on Android 9 gives 3.2.1@9. Returns null when the response yields
         * no info.
         */
        protected UpdateInfo requestUpdateInfo(Void...params) {
            String phoneModel = "";
            String phoneSDKNumber = android.os.Build.VERSION.RELEASE;
            String appVersionNumber = AppConstants.appVersion;
            String serverURL = AppConstants.serverUrl;
            String appKey = AppConstants.appKey;
            phoneModel = appVersionNumber + "@" + phoneSDKNumber;
            String appName = AppConstants.appId;
            XmlMessage updateRequest
            = new UpdateCheckRequest(appKey, appName, phoneModel);
            StreamRequester httpClient = XmlStreamRequester.getInstance(serverURL);
            httpClient.setTimeout(5 * 1000);
            LogUtil.debug(AppConstants.TAG, "升级输入参数="+updateRequest.toString());
            updateRequest.response(httpClient.postRequest(updateRequest.toString()));
            UpdateInfo updateInfo = (UpdateInfo)updateRequest.getResult();
            if (updateInfo != null) {
                LogUtil.debug(AppConstants.TAG, "升级输出参数="+updateInfo.toString());    
            }
            return updateInfo;
        }
        
        /**
         * Stores the result even when it is null, replacing earlier info on the singleton.
         */
        protected void handleUpdateInfo(UpdateInfo info){
            super.onPostExecute(info);
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            installer = AppUpdateManager.getInstance(context);
            installer.setUpdateInfo(info);
            // With null info, hasUpdateInfo is false; mode 0 still runs the action so the timeout
            // toast is shown.
            if (installer.hasUpdateInfo() || mode == 0) {
                installer.handleUpdateAction(mode);
            }
        }
    }
}
