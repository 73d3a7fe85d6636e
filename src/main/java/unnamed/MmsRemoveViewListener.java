/*
 * Removes the one CancleableTextView it was built with from the static recipient container when
 * that view disappears, leaving the screen title unchanged.
 */
package unnamed;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

/**
 * Description: 删除指定电话号码<br>
 */
public class MmsRemoveViewListener implements CancleableTextView.OnDispearListener {
    final MMSActivity activity;
    final CancleableTextView view;

    public MmsRemoveViewListener(MMSActivity activity, CancleableTextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDispear() {
        MMSActivity.mobileContainer.removeView(view);
    }
}
