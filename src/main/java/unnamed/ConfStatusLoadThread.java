/*
 * Background thread that looks up the video conference for the status bar's group and stores it on
 * the bar. It then updates the bar, or hides the bar when no conference is found.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.common.IMMessageVideoConfStatusBar;

public class ConfStatusLoadThread extends Thread {
    final IMMessageVideoConfStatusBar statusBar;

    public ConfStatusLoadThread(IMMessageVideoConfStatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void run() {
        statusBar.videoConfInfo = MessageManager.getInstance().findVideoConf(statusBar.groupInfo.groupid);
        if (statusBar.videoConfInfo != null) {
            statusBar.updateStatus();
        } else {
            statusBar.hide();
        }
    }
}
