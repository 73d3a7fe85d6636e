/*
 * Click handler on the video conference status bar that starts the video conference using the
 * group name and the number of the stored conference, which ConfStatusLoadThread fills in.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageVideoConfStatusBar;

public class VideoConfClickListener implements View.OnClickListener {
    final IMMessageVideoConfStatusBar statusBar;

    public VideoConfClickListener(IMMessageVideoConfStatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void onClick(View v) {
        new CallHelper(statusBar.getContext()).startVideoConf(statusBar.groupInfo.name, statusBar.videoConfInfo.confno);
    }
}
