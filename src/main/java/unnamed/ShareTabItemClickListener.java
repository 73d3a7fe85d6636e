/*
 * Toggles the checkbox of a tapped row in the social-platform choice list. It keeps two records in
 * step: the adapter's static position-to-checked map and the activity's list of selected
 * positions. The row view's tag must hold its ViewHolder, or the cast fails.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.ShareTabSocialChooseActivity;

/**
 * ShareTabSocialChooseActivity 列表项点击事件监听器。
 * 切换选中状态并维护选中项集合。
 *
 */
public class ShareTabItemClickListener implements AdapterView.OnItemClickListener {

    final ShareTabSocialChooseActivity activity;

    public ShareTabItemClickListener(ShareTabSocialChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ShareTabSocialChooseActivity.ViewHolder vh = (ShareTabSocialChooseActivity.ViewHolder) view.getTag();
        vh.checkBox.toggle();
        // The map is written after the toggle, so it stores the new checked state for this
        // position.
        ShareTabSocialChooseActivity.SocialAdapter.getIsSelected().put(position, vh.checkBox.isChecked());
        ShareTabSocialChooseActivity.getAdapter(activity).notifyDataSetChanged();

        if (vh.checkBox.isChecked()) {
            ShareTabSocialChooseActivity.getSelectedList(activity).add(position);
        } else {
            if (ShareTabSocialChooseActivity.getSelectedList(activity) != null) {
                for (int i = 0; i < ShareTabSocialChooseActivity.getSelectedList(activity).size(); i++) {
                    // The cast unboxes the stored Integer, so positions are compared by value, not
                    // by reference. remove(i) with an int deletes the entry at index i.
                    if ((Integer) ShareTabSocialChooseActivity.getSelectedList(activity).get(i) == position) {
                        ShareTabSocialChooseActivity.getSelectedList(activity).remove(i);
                    }
                }

            }
        }
    }
}
