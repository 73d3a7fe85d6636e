package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * The date chooser slides in: it shows from the start of the animation.
 */
public class HistorySlideInListener implements Animation.AnimationListener {

    final HistoryActivity activity;

    public HistorySlideInListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Shown at the start, not the end, so the slide itself is seen.
        HistoryActivity.getDateChooser(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
