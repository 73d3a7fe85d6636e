/*
 * Second step of the chain started by ShowPanelClickListener: when the voice layout's hide
 * animation ends, that layout is removed and the text layout's show animation begins.
 * HidePanelEndAnimationListener handles the end of that show animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class ShowPanelEndAnimationListener implements Animation.AnimationListener {
    final ShowPanelClickListener owner;

    ShowPanelEndAnimationListener(ShowPanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.inputBar.voiceLayout.setVisibility(View.GONE);
        owner.inputBar.textLayout.startAnimation(owner.inputBar.showAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
