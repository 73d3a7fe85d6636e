/*
 * Scrolls the template pager to the page whose tag equals this listener's text.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.MasAddTextModelActivity;

public class ModelClickListener implements View.OnClickListener {

	final MasAddTextModelActivity activity;

	final String text;

	public ModelClickListener(MasAddTextModelActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		// The loop is bounded by the models array but indexes the tags array. For example, text
		// equal to tag 2 snaps to screen 2, and no match leaves the pager where it is.
		for (int i = 0; i < MasAddTextModelActivity.getModels(activity).length; i++) {
			if (text.equals(MasAddTextModelActivity.getModelTags(activity)[i])) {
				MasAddTextModelActivity.getPageLayout(activity).snapToScreen(i);
				break;
			}
		}
	}

}
