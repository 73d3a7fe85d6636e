/*
 * Drives a pull-to-refresh header arrow that flips half a turn when the pull reaches the release
 * point and flips back on reset. The state hooks overridden here only start or clear rotations on
 * the inherited headerImage and swap the visibility of headerImage and headerText. When a drawable
 * is set, the image view is made square and an image matrix centers the drawable and turns it to
 * face the pull direction.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {

    private final Animation rotateForward;
    private final Animation rotateBackward;

    public FlipLoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        // interpolator, headerImage, headerText, mode and orientation are not declared here, so
        // they come from LoadingLayout.
        super(context, mode, scrollDirection, attrs);

        final int angle;
        // Pulling from the start turns counter-clockwise (-180) and any other mode clockwise
        // (180), so the two ends flip in mirror directions.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            angle = -180;
        }
        else {
            angle = 180;
        }

        // Both rotations pivot on the image's own center (0.5, 0.5); rotateBackward starts from
        // the exact end angle of rotateForward so the return has no jump.
        rotateForward = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateForward.setInterpolator(interpolator);
        rotateForward.setDuration(150);
        // fillAfter holds the arrow at the end angle after the 150 ms run; without it the arrow
        // would snap back to 0 at once.
        rotateForward.setFillAfter(true);

        rotateBackward = new RotateAnimation(angle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateBackward.setInterpolator(interpolator);
        rotateBackward.setDuration(150);
        rotateBackward.setFillAfter(true);
    }

    @Override
    protected void onPullProgress(float v) {
    }

    @Override
    protected void onReset() {
        // Flips back only if the arrow is still held by the forward flip; otherwise it already
        // sits at 0 and a backward run would first jump it to the flipped angle.
        if (rotateForward == headerImage.getAnimation()) {
            headerImage.startAnimation(rotateBackward);
        }
    }

    @Override
    protected void onRefreshing() {
        // Clearing drops the held rotation so the arrow is at 0 when shown again; during refresh
        // the text takes the image's place.
        headerImage.clearAnimation();
        headerImage.setVisibility(View.INVISIBLE);
        headerText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onReleaseToRefresh() {
        headerImage.startAnimation(rotateForward);
    }

    @Override
    protected void onPulled() {
        // Drops any held flip so a new pull starts with an unrotated arrow, and brings the image
        // back in place of the text.
        headerImage.clearAnimation();
        headerText.setVisibility(View.GONE);
        headerImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.default_ptr_flip_top;
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        // A null drawable leaves the layout size and matrix unchanged.
        if (imageDrawable == null) {
            return;
        }
        int dHeight = imageDrawable.getIntrinsicHeight();
        int dWidth = imageDrawable.getIntrinsicWidth();
        ViewGroup.LayoutParams params = headerImage.getLayoutParams();
        // A square box sized to the longer side keeps the drawable inside at any quarter turn,
        // e.g. a 40x24 drawable gets a 40x40 box.
        params.width = params.height = Math.max(dHeight, dWidth);
        headerImage.requestLayout();
        headerImage.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        // Centering comes first and the turn second, about the box center; for 40x24 in 40x40 the
        // offset is (0, 8) and the pivot (20, 20).
        matrix.postTranslate(((float) params.width - dWidth) / 2,
                ((float) params.height - dHeight) / 2);
        matrix.postRotate(getDrawableRotationAngle(), (float) params.width / 2f,
                (float) params.height / 2f);
        headerImage.setImageMatrix(matrix);
    }

    /**
     * End and vertical gives 180, end and horizontal 90, start and horizontal 270; start and
     * vertical, and any other mode, keep 0.
     */
    private float getDrawableRotationAngle() {
        float angle = 0f;
        switch (mode) {
            case PULL_FROM_END:
                if (orientation == PullToRefreshBase.Orientation.HORIZONTAL) {
                    angle = 90f;
                }
                else {
                    angle = 180f;
                }
                break;

            case PULL_FROM_START:
                if (orientation == PullToRefreshBase.Orientation.HORIZONTAL) {
                    angle = 270f;
                }
                break;
        }

        return angle;
    }
}
