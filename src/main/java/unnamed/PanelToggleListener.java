/*
 * Click handler that toggles the more panel, closing the face panel first so this path never
 * leaves both panels open.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public class PanelToggleListener implements View.OnClickListener {
    final IMMessageInputBar inputBar;

    public PanelToggleListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onClick(View v) {
        if (inputBar.faceBar.getVisibility() == View.VISIBLE) {
            inputBar.faceBar.setVisibility(View.GONE);
        }
        if (inputBar.moreBar.getVisibility() == View.VISIBLE) {
            inputBar.moreBar.setVisibility(View.GONE);
        } else {
            inputBar.moreBar.setVisibility(View.VISIBLE);
            // The layout is refreshed only when the panel opens; closing it skips refreshLayout.
            inputBar.refreshLayout();
        }
    }
}
