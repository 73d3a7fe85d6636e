/*
 * Final step of the chain run by HidePanelClickListener: when the show animation on the voice
 * layout ends, that layout becomes visible.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class ShowPanelAnimationListener implements Animation.AnimationListener {
    final HidePanelClickListener owner;

    ShowPanelAnimationListener(HidePanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.inputBar.voiceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
