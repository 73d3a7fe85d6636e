/*
 * Click handler that closes the more panel if it is open and toggles the face panel. It resets the
 * more button's icon whenever a panel closes.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public class MorePanelToggleListener implements View.OnClickListener {
    final IMMessageInputBar inputBar;

    public MorePanelToggleListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onClick(View v) {
        // The more panel check and the face panel check are independent, so one click can close
        // the more panel and also open or close the face panel.
        if (inputBar.moreBar.getVisibility() == View.VISIBLE) {
            inputBar.moreBar.setVisibility(View.GONE);
            inputBar.moreButton.setImageDrawable(inputBar.getResources()
                    .getDrawable(R.drawable.btn_im_more));
        }
        if (inputBar.faceBar.getVisibility() == View.VISIBLE) {
            inputBar.faceBar.setVisibility(View.GONE);
            inputBar.moreButton.setImageDrawable(inputBar.getResources()
                    .getDrawable(R.drawable.btn_im_more));
            inputBar.refreshLayout();
        } else {
            inputBar.faceBar.setVisibility(View.VISIBLE);
            // The face bar refreshes its content each time it opens, before the layout is
            // recomputed.
            inputBar.faceBar.refresh();
            inputBar.refreshLayout();
        }
    }
}
