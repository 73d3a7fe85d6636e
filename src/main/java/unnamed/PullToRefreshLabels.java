/*
 * Setters for the loading drawable and the texts for the pull, release, refreshing and
 * last-updated states.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface PullToRefreshLabels {
    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);

    void setRefreshingLabel(CharSequence label);

    void setLastUpdatedLabel(CharSequence label);
}
