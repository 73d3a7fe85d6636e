/*
 * When a tag's cancel control fires, removes that tag by its currently displayed text through the
 * activity's tag adapter. The adapter is cast to ContactManager, and the cast throws
 * ClassCastException if it is not one.
 */
package unnamed;

import com.ralreno.oncon.activity.ShowTagActivity;
import com.ralreno.mas.widget.CancleableTextView;

/**
 * 标签删除监听器。
 */
public class TagCancelListener implements CancleableTextView.OnCancelListener {

    final ShowTagActivity activity;
    final CancleableTextView view;

    public TagCancelListener(ShowTagActivity activity, CancleableTextView view) {
        this.activity = activity;
        this.view = view;
    }

    // ── widget.CancleableTextView.OnCancelListener 接口 ──

    @Override
    public void onTagCancel() {
        ((ContactManager) activity.tagAdapter).removeTag(view.getCancleable_textview_TV().getText().toString());
    }
}
