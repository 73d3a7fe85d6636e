/*
 * Walks every child of the activity's tag group, acting only on CancleableTextView children. Each
 * one other than the held view gets its delete icon set INVISIBLE, which keeps its space in the
 * layout so the tags do not shift.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.ShowTagActivity;
import com.ralreno.mas.widget.CancleableTextView;

/**
 * 隐藏其他标签删除按钮监听器。
 * 实现 CancleableTextView.OnShowDeleteListener 接口。
 * 持有当前视图 view，
 * 用于与其他视图比较，避免隐藏自己的删除按钮。
 */
public class TagHideOthersListener implements CancleableTextView.OnShowDeleteListener {

    final ShowTagActivity activity;
    final CancleableTextView view;

    public TagHideOthersListener(ShowTagActivity activity, CancleableTextView view) {
        this.activity = activity;
        this.view = view;
    }

    // ── widget.CancleableTextView.OnShowDeleteListener 接口 ──

    @Override
    public void hideOtherDeleteButtons() {
        for (int i = 0; i < activity.tagGroup.getChildCount(); i++) {
            if (activity.tagGroup.getChildAt(i) instanceof CancleableTextView) {
                CancleableTextView cancleableTextView = (CancleableTextView) (activity.tagGroup.getChildAt(i));
                // The != is an identity check on the exact instance, so a different tag showing
                // the same text is still hidden.
                if (cancleableTextView != view)
                    cancleableTextView.getCancleable_textview_IV().setVisibility(View.INVISIBLE);
            }
        }
    }
}
