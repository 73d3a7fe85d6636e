/*
 * Click handler that swaps the input bar from the text layout to the voice layout through chained
 * animations, then closes the face and more panels and refreshes the layout.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public class HidePanelClickListener implements View.OnClickListener {
    final IMMessageInputBar inputBar;

    public HidePanelClickListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onClick(View view) {
        // Listeners are set before the animation starts because ShowPanelClickListener installs
        // its own listeners on these same shared animations.
        inputBar.hideAnimation.setAnimationListener(new HidePanelAnimationListener(this));
        inputBar.showAnimation.setAnimationListener(new ShowPanelAnimationListener(this));

        inputBar.textLayout.startAnimation(inputBar.hideAnimation);

        if (inputBar.faceBar.getVisibility() == View.VISIBLE) {
            inputBar.faceBar.setVisibility(View.GONE);
        }

        if (inputBar.moreBar.getVisibility() == View.VISIBLE) {
            inputBar.moreBar.setVisibility(View.GONE);
        }

        inputBar.refreshLayout();
    }

}
