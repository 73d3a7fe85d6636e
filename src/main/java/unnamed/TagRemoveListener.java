/*
 * Removes a number tag from the shared mobileContainer when the tag disappears, then rebuilds the
 * selection text and the editor title.
 */
package unnamed;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.R;

class TagRemoveListener implements CancleableTextView.OnDispearListener {

	final MmsEditorActionListener owner;
	final CancleableTextView view;
	TagRemoveListener(MmsEditorActionListener owner, CancleableTextView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onDispear() {
		MMSActivity.mobileContainer.removeView(view);
		MMSActivity.setSelectionText(owner.activity, owner.activity.getString(R.string.mas_message_selected)
				+ MMSActivity.mobileContainer.getChildCount()
				+ owner.activity.getString(R.string.mas_message_wei));
		// While tags remain, the title shows the count, such as the selected prefix, 2, then the
		// suffix. When none remain, the title goes back to the plain editor title.
		if (MMSActivity.mobileContainer.getChildCount() > 0) {
			MMSActivity.getTitleView(owner.activity).setTitle(MMSActivity.getSelectionText(owner.activity));
		} else {
			MMSActivity.getTitleView(owner.activity).setTitle(owner.activity.getString(R.string.mas_mms_editor_title));
		}
		MMSActivity.getTitleView(owner.activity).invalidate();
	}

}
