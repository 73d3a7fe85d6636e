/*
 * Final step of the chain run by ShowPanelClickListener: when the show animation on the text
 * layout ends, that layout becomes visible again, undoing the GONE set when it was hidden.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class HidePanelEndAnimationListener implements Animation.AnimationListener {
    final ShowPanelClickListener owner;

    HidePanelEndAnimationListener(ShowPanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.inputBar.textLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
