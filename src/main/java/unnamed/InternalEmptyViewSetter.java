/*
 * Single-method contract for handing an empty-state view to an implementer.
 */
package unnamed;

import android.view.View;

public interface InternalEmptyViewSetter {
    public void setEmptyViewInternal(View emptyView);
}
