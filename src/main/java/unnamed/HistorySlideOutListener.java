package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * The date chooser slides out: it is gone once the animation ends.
 */
public class HistorySlideOutListener implements Animation.AnimationListener {

    final HistoryActivity activity;

    public HistorySlideOutListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden only at the end so it stays visible while it slides out.
        HistoryActivity.getDateChooser(activity).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
