/*
 * Second step of the hide chain started by HidePanelClickListener: when the text layout's hide
 * animation ends, that layout is removed and the voice layout's show animation starts.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

class HidePanelAnimationListener implements Animation.AnimationListener {
    final HidePanelClickListener owner;

    HidePanelAnimationListener(HidePanelClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.inputBar.textLayout.setVisibility(View.GONE);
        owner.inputBar.voiceLayout.startAnimation(owner.inputBar.showAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
