/*
 * Runs when a recipient chip disappears. It removes that CancleableTextView from the static
 * recipient container and retitles the screen with the remaining count, or with the editor title
 * once no chips remain.
 */
package unnamed;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.R;

/**
 * Description: 删除指定号码，并恢复标题<br>
 */
public class MmsRemoveItemListener implements CancleableTextView.OnDispearListener {
    final MMSActivity activity;
    final CancleableTextView view;

    public MmsRemoveItemListener(MMSActivity activity, CancleableTextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDispear() {
        MMSActivity.mobileContainer.removeView(view);

        // The count is read after removal, e.g. three chips with one removed give the selected
        // prefix, then 2, then the suffix.
        String sms_count = activity.getString(R.string.mas_message_selected)
                + MMSActivity.mobileContainer.getChildCount()
                + activity.getString(R.string.mas_message_wei);
        if (MMSActivity.mobileContainer.getChildCount() > 0) {
            activity.titleView.setTitle(sms_count);
        } else {
            activity.titleView.setTitle(
                    activity.getString(R.string.mas_mms_editor_title));

        }

        activity.titleView.invalidate();
    }
}
