package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

/**
 * Sets the settings screen's cloud label from the skin configuration stored on disk. The label is
 * the skin's short app name followed by the cloud string, or the default cloud string when there
 * is no config, no app config, or no non-empty short name.
 */
class SettingActivityCloudLabelUpdater implements Runnable {

    final SettingActivityCloudRunner owner;

    SettingActivityCloudLabelUpdater(SettingActivityCloudRunner task) {
        this.owner = task;
    }

    public void run() {
        // Loaded again on each run, so a changed skin file is reflected the next time the label is
        // set.
        SkinConfig skinConfig = (SkinConfig) SerializableFileStore
                .loadObject(SkinConfigConstant.skinDirName,
                        MyApplication.getInstance());
        String shortName;
        if (skinConfig == null || skinConfig.appConfig == null) {
            owner.activity.syncPcView.setText(MyApplication.getInstance().getString(R.string.yixin_cloud));
        } else {
            // A missing key gives "" here, and both "" and a null value fall back to the default
            // text below.
            if (skinConfig.appConfig.itemMap.get(SkinXmlTags.appShortNameKey) != null) {
                shortName = skinConfig.appConfig.itemMap.get(SkinXmlTags.appShortNameKey).value;
            } else {
                shortName = "";
            }
            if (!TextUtils.isEmpty(shortName)) {
                // For example, the short name "X" gives "X" followed by the cloud string.
                owner.activity.syncPcView.setText(shortName + MyApplication.getInstance().getString(R.string.cloud));
            } else {
                owner.activity.syncPcView.setText(MyApplication.getInstance().getString(R.string.yixin_cloud));
            }
        }
    }
}
