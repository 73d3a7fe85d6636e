/*
 * When editing starts on one tag view, hides the icon of every other tag view in the activity's
 * tag container. The edited view's own icon is left as it was.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.MngSelfInfoActivity;
import com.ralreno.mas.widget.CancleableTextView;

public class CancleableTextChildrenHider implements CancleableTextView.OnEditListener {
    final MngSelfInfoActivity activity;
    final CancleableTextView view;

    public CancleableTextChildrenHider(MngSelfInfoActivity activity,
                                       CancleableTextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onEditStarted() {
        // The child count is read again on each pass, so the loop follows the container's current
        // children. Children that are not CancleableTextView are skipped.
        for (int i = 0; i < activity.tagContainer.getChildCount(); i++) {
            if (activity.tagContainer.getChildAt(i) instanceof CancleableTextView) {
                CancleableTextView ctv = (CancleableTextView) activity.tagContainer
                        .getChildAt(i);
                if (ctv != view) {
                    // INVISIBLE keeps the icon's layout space, so the other tags do not shift when
                    // their icons disappear.
                    ctv.getCancleable_textview_IV().setVisibility(
                            View.INVISIBLE);
                }
            }
        }
    }
}
