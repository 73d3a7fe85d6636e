package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

/**
 * The header (pull from start) or footer (pull from end) of a PullToRefreshBase: an image and a
 * label inside an inner box that sits against the refreshable view. Subclasses animate the image
 * at each pull stage.
 */
@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout implements PullToRefreshLabels {

    /**
     * One interpolator is shared by all instances; LinearInterpolator keeps no state.
     */
    protected static final Interpolator interpolator = new LinearInterpolator();

    private final LinearLayout innerLayout;
    protected final ImageView headerImage;
    protected final TextView headerText;
    private final TextView subHeaderText;

    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.Orientation orientation;

    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        this.orientation = scrollDirection;

        // 10dp in pixels, for example 20px at density 2. It pads the box and separates the image
        // from the labels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        innerLayout = new LinearLayout(context);
        // Horizontal pulls stack the image above the labels to keep the box narrow; vertical pulls
        // put them side by side.
        innerLayout.setOrientation(scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        innerLayout.setGravity(Gravity.CENTER);
        innerLayout.setPadding(padding, padding, padding, padding);

        headerImage = new ImageView(context);
        innerLayout.addView(headerImage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        subHeaderText = new TextView(context);
        subHeaderText.setGravity(Gravity.CENTER);
        // Stays hidden until a non-empty last-updated label is set.
        subHeaderText.setVisibility(View.GONE);
        texts.addView(headerText);
        texts.addView(subHeaderText);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        innerLayout.addView(texts, textParams);

        // The header's box lies at its bottom (against the list), the footer's at its top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Horizontally, the footer's box sits at its left and the header's at its right, again
        // against the list.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
            lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL
                    ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else {
            lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL
                    ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }
        addView(innerLayout, lp);

        pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        releaseLabel = context.getString(R.string.pull_to_refresh_release_label);

        // These calls reach abstract hooks before the subclass's own field initialisers have run,
        // so the hooks must not rely on subclass fields.
        setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
        // Starts in the resting state, showing the pull label.
        reset();
    }

    /** Sets the size along the pull direction (the base gives it the maximum pull distance). */
    public final void setHeight(int height) {
        // Valid only once the layout has parameters, i.e. after it has been added to a parent;
        // before that getLayoutParams is null.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        requestLayout();
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        requestLayout();
    }

    /** The pull distance at which a release starts a refresh: the size of the visible box. */
    public final int getContentSize() {
        // Zero until the box has been laid out.
        if (orientation == PullToRefreshBase.Orientation.HORIZONTAL) {
            return innerLayout.getWidth();
        }
        return innerLayout.getHeight();
    }

    /** Pull progress: 1 is a pull of exactly the content size. */
    public final void onPull(float scaleOfLayout) {
        onPullProgress(scaleOfLayout);
    }

    /**
     * Also used when moving back from "release" to "pull", hence onReset.
     */
    public final void pullToRefresh() {
        headerText.setText(pullLabel);
        onReset();
    }

    public final void releaseToRefresh() {
        headerText.setText(releaseLabel);
        onReleaseToRefresh();
    }

    public final void refreshing() {
        headerText.setText(refreshingLabel);
        onRefreshing();
    }

    /**
     * Restores the image's visibility together with the pull label.
     */
    public final void reset() {
        headerText.setText(pullLabel);
        headerImage.setVisibility(View.VISIBLE);
        onPulled();
    }

    @Override
    public final void setLoadingDrawable(Drawable drawable) {
        headerImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
    }

    @Override
    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // Null or empty hides the line (GONE), so a blank row takes no space.
        if (label == null || label.length() == 0) {
            subHeaderText.setVisibility(View.GONE);
        } else {
            subHeaderText.setText(label);
            subHeaderText.setVisibility(View.VISIBLE);
        }
    }

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullProgress(float scaleOfLayout);

    /** Back from "release to refresh" to "pull to refresh". */
    protected abstract void onReset();

    protected abstract void onReleaseToRefresh();

    protected abstract void onRefreshing();

    /** The pull is over (refresh finished or let go early): back to the resting look. */
    protected abstract void onPulled();
}
