/*
 * Pull-to-refresh loading indicator that turns its header image with the pull distance and spins
 * it endlessly while refreshing. During the pull, rotation goes through a matrix around the
 * drawable's centre. The spin is a separate view animation, and onPulled clears both.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

public class RotateLoadingLayout extends LoadingLayout {

	private final Animation rotateAnimation;
	private final Matrix rotateMatrix;

	private float pivotX;
	private float pivotY;

	private final boolean rotateWhilePulling;

	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection,
			TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		rotateWhilePulling = attrs.getBoolean(
				R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

		// The MATRIX scale type is required; otherwise setImageMatrix has no effect on the image.
		headerImage.setScaleType(ImageView.ScaleType.MATRIX);
		rotateMatrix = new Matrix();
		headerImage.setImageMatrix(rotateMatrix);

		// Each 1.2-second cycle turns two full circles around the view's centre and then restarts.
		rotateAnimation = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setDuration(1200L);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	// Rotation pivot is the centre of the newly set drawable
	@Override
	public void onLoadingDrawableSet(Drawable drawable) {
		if (drawable != null) {
			// A 48 by 48 drawable gives pivot (24, 24); a width of 25 rounds 12.5 up to 13. A null
			// drawable keeps the old pivot.
			pivotX = Math.round(drawable.getIntrinsicWidth() / 2f);
			pivotY = Math.round(drawable.getIntrinsicHeight() / 2f);
		}
	}

	// Turns the drawable according to how far the view has been pulled
	@Override
	protected void onPullProgress(float scaleOfLayout) {
		final float angle;
		// When turning while pulling, scale 0.5 gives 45 degrees and 1 gives 90. Otherwise the
		// angle stays 0 until halfway, then grows to 180: 0.75 gives 90 and 1 gives 180.
		if (rotateWhilePulling) {
			angle = scaleOfLayout * 90f;
		} else {
			angle = Math.max(0f, Math.min(180f, (scaleOfLayout * 360f) - 180f));
		}

		rotateMatrix.setRotate(angle, pivotX, pivotY);
		headerImage.setImageMatrix(rotateMatrix);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_rotate;
	}

	@Override
	protected void onReset() {
	}

	@Override
	protected void onReleaseToRefresh() {
	}

	// Stops the spinning and puts the drawable back upright
	@Override
	protected void onPulled() {
		headerImage.clearAnimation();
		resetMatrix();
	}

	// Starts the endless spinning
	@Override
	protected void onRefreshing() {
		headerImage.startAnimation(rotateAnimation);
	}

	private void resetMatrix() {
		if (rotateMatrix != null) {
			rotateMatrix.reset();
			headerImage.setImageMatrix(rotateMatrix);
		}
	}
}
