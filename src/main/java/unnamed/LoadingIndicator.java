/*
 * Small overlay panel that holds an arrow image, slides in and out from the top or bottom edge,
 * and can flip its arrow half a turn. The panel listens to its own two slides: when either starts
 * the panel becomes visible, the slide-out ends with GONE and the slide-in with VISIBLE. isShowing
 * reports the target state while a slide is running. PULL_FROM_END uses the bottom slides and
 * background and turns the arrow drawable around with a fixed matrix; every other mode uses the
 * top ones.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

@SuppressLint("ViewConstructor")
public class LoadingIndicator extends FrameLayout implements Animation.AnimationListener {

    private ImageView arrowImage;
    private Animation inAnimation;
    private Animation outAnimation;

    /**
     * Arrow flips of 150 ms with a linear interpolator; they act on arrowImage, not the panel, and
     * have no listener, so they never change the panel's visibility.
     */
    private final Animation rotateToTop;
    private final Animation rotateToBottom;

    public LoadingIndicator(Context context, PullToRefreshBase.Mode mode) {
        super(context);

        arrowImage = new ImageView(context);
        final Drawable arrowDrawable = getResources().getDrawable(R.drawable.default_ptr_flip_top);
        arrowImage.setImageDrawable(arrowDrawable);
        // The same padding is applied on all four sides of the arrow.
        int internalPadding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
        arrowImage.setPadding(internalPadding, internalPadding, internalPadding, internalPadding);
        addView(arrowImage);
        int animIn;
        int animOut;
        switch (mode) {
            case PULL_FROM_END:
                animIn = R.anim.slide_in_from_bottom;
                animOut = R.anim.slide_out_to_bottom;
                setBackgroundResource(R.drawable.indicator_bg_bottom);
                arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
                // Turns the drawable 180 degrees about its own center, e.g. (24, 24) for a 48x48
                // drawable; the matrix only applies because the MATRIX scale type is set just
                // above.
                Matrix m = new Matrix();
                m.setRotate(180, (float) arrowDrawable.getIntrinsicWidth() / 2,
                        (float) arrowDrawable.getIntrinsicHeight() / 2);
                arrowImage.setImageMatrix(m);
                break;
            default:
                animIn = R.anim.slide_in_from_top;
                animOut = R.anim.slide_out_to_top;
                setBackgroundResource(R.drawable.indicator_bg_top);
                break;
        }

        // Registering this panel as listener of both slides lets onAnimationStart and
        // onAnimationEnd drive visibility.
        inAnimation = AnimationUtils.loadAnimation(context, animIn);
        inAnimation.setAnimationListener(this);
        outAnimation = AnimationUtils.loadAnimation(context, animOut);
        outAnimation.setAnimationListener(this);

        final Interpolator interpolator = new LinearInterpolator();
        // rotateToTop turns from 0 to -180 and rotateToBottom from -180 back to 0, both about the
        // arrow center, with fillAfter holding the end angle.
        rotateToTop = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateToTop.setInterpolator(interpolator);
        rotateToTop.setDuration(150);
        rotateToTop.setFillAfter(true);

        rotateToBottom = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateToBottom.setInterpolator(interpolator);
        rotateToBottom.setDuration(150);
        rotateToBottom.setFillAfter(true);
    }

    public final boolean isShowing() {
        // With a slide attached, the answer is whether it is the slide-in, so a panel that is
        // still sliding out counts as hidden; with none attached, plain visibility decides.
        final Animation currentAnimation = getAnimation();
        if (currentAnimation != null) {
            return inAnimation == currentAnimation;
        }
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        // Visibility becomes GONE only when this slide ends, in onAnimationEnd.
        startAnimation(outAnimation);
    }

    public void show() {
        // Drops any held arrow flip so the arrow appears unrotated, apart from the fixed matrix
        // turn for PULL_FROM_END.
        arrowImage.clearAnimation();
        startAnimation(inAnimation);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After the slide-out, the arrow flip is dropped and the panel leaves the layout; after
        // the slide-in, it stays visible.
        if (animation == outAnimation) {
            arrowImage.clearAnimation();
            setVisibility(View.GONE);
        }
        else if (animation == inAnimation) {
            setVisibility(View.VISIBLE);
        }
        // Detaching the finished slide makes isShowing fall back to getVisibility.
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Do Nothing
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Only the two slides report here; making the panel visible at their start lets the
        // slide-in be seen from its first frame.
        setVisibility(View.VISIBLE);
    }

    public void rotateArrowToTop() {
        arrowImage.startAnimation(rotateToTop);
    }

    public void rotateArrowToBottom() {
        arrowImage.startAnimation(rotateToBottom);
    }
}
