/*
 * Click handler that swaps the input bar from the voice layout back to the text layout through
 * chained animations, then closes the face and more panels and refreshes.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public class ShowPanelClickListener implements View.OnClickListener {
    final IMMessageInputBar inputBar;

    public ShowPanelClickListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onClick(View view) {
        // Listeners are replaced before starting because HidePanelClickListener installs its own
        // on the same shared animations.
        inputBar.hideAnimation.setAnimationListener(new ShowPanelEndAnimationListener(this));
        inputBar.showAnimation.setAnimationListener(new HidePanelEndAnimationListener(this));

        inputBar.voiceLayout.startAnimation(inputBar.hideAnimation);

        if (inputBar.faceBar.getVisibility() == View.VISIBLE) {
            inputBar.faceBar.setVisibility(View.GONE);
        }

        if (inputBar.moreBar.getVisibility() == View.VISIBLE) {
            inputBar.moreBar.setVisibility(View.GONE);
        }

        inputBar.refreshLayout();
    }

}
