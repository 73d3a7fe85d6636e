/*
 * Click listener that closes EnterpriseEditTreeActivity by calling finish; nothing in the tree is
 * saved or reset here.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public class TreeEditFinishClickListener implements View.OnClickListener {
	final EnterpriseEditTreeActivity activity;

	public TreeEditFinishClickListener(EnterpriseEditTreeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
