/*
 * When a tag view confirms an edit, removes the tag whose text that view shows, through the
 * activity's view helper.
 */
package unnamed;

import com.ralreno.oncon.activity.MngSelfInfoActivity;
import com.ralreno.mas.widget.CancleableTextView;

public class CancleableTextConfirmListener implements CancleableTextView.OnConfirmListener {
    final MngSelfInfoActivity activity;
    final CancleableTextView view;

    public CancleableTextConfirmListener(MngSelfInfoActivity activity,
                                         CancleableTextView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The tag is found by the text view's current text. viewHelper must be a ContactManager, or
     * the cast throws ClassCastException.
     */
    @Override
    public void onEditConfirmed() {
        /**
         * 删除标签
         */
        ((ContactManager) activity.viewHelper).removeTag(view
                .getCancleable_textview_TV().getText().toString());
    }
}
