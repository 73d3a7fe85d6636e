/*
 * Downloads and applies a skin package published by the service. startUpdate runs at most one
 * ZipUpdaterThread at a time. downloadAndApplyZip fetches the app model, downloads its zip, and
 * unpacks it with SkinLoader. After a successful unpack it notifies tab listeners and stores the
 * skin version.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.api.util.Log;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 应用皮肤更换相关
 *
 */
public class SkinChangeHandler {
	

	private static Thread syncThread = null;
	private static final Object lock = new Object();
	
	public static void startUpdate() {
		try {
			// A non-TERMINATED thread blocks a new start; the check is repeated under the lock.
			if(syncThread != null && syncThread.getState() != Thread.State.TERMINATED){
				return;
			}
			synchronized (lock) {
				if(syncThread == null || syncThread.getState() == Thread.State.TERMINATED){
					syncThread = new ZipUpdaterThread();
					syncThread.start();
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}
	
	static void downloadAndApplyZip() {
		try {
			OnconServiceClient api = new OnconServiceClient(MyApplication
					.getInstance());
			ApiResult result = api.getAppModel();
			String stat = result.getStatus();
			if ("0".equals(stat)) {
				if (result.getData() != null) {
					AppModel appModel = (AppModel) result.getData();
					
					if (!TextUtils.isEmpty(appModel.url)) {
						String filePath = ZipUtil.CSTM_ZIP_DIR + "cstm.zip";
						File file = new File(filePath);
						// Any zip left from an earlier run is deleted, so the download writes to a
						// fresh file.
						if (file.exists()) {
							file.delete();
						}
						
						FileDownloader d_v_file = new FileDownloader();
						d_v_file.path = file.getAbsolutePath();
						d_v_file.url = appModel.url;
						if(d_v_file.download()){
							// If the download or unzip fails, nothing is notified and the stored
							// skin version stays as it was. A zip that failed to unpack stays on
							// disk until the next run deletes it.
							if(SkinLoader.unzipSkinPackage(file)){
								if (file.exists()) {
									file.delete();
								}
								try {
									List list = new ArrayList<>();
									list.addAll(
											MyApplication.getInstance().getListeners("LISTENER_CHANGE_TABSPEC"));
									for(TabSpecChangeListener cpy : (List<TabSpecChangeListener>) list){
										if(cpy != null){
											try {
												cpy.onTabSpecChanged();
											} catch (Exception e) {
												android.util.Log.e(AppConstants.TAG, e.getMessage(), e);
											}
										}
									}
								} catch (Exception e) {
									android.util.Log.e(AppConstants.TAG, e.getMessage(), e);
								}
								// The version is saved only after a successful unpack and after
								// the listeners have run.
								AccountManager.getInstance().setSkinVersion(appModel.version);
								if (SkinLoader.hasBundledSkin()) {
									SkinLoader.loadBundledSkin();
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(AppConstants.TAG, e.getMessage(), e);
		}
	}
}
