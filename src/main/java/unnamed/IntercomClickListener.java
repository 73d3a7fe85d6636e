/*
 * Click handler on the intercom status bar that starts an intercom for its group's conference
 * number. It uses a group session when MessageManager reports groupId as a group thread, otherwise
 * a one-to-one session.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageIntercomStatusBar;

public class IntercomClickListener implements View.OnClickListener {
    final IMMessageIntercomStatusBar statusBar;

    public IntercomClickListener(IMMessageIntercomStatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void onClick(View v) {
        new CallHelper(statusBar.getContext()).startIntercom(statusBar.groupId, statusBar.intercomInfo.getConfNumber(),
                MessageManager.getInstance().isGroupThread(statusBar.groupId) ? ChatSession.SessionType.GROUP : ChatSession.SessionType.P2P);
    }
}
