package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptEditActivity;

/**
 * Closes the edit-department screen without saving.
 */
public class FinishClickListener2 implements View.OnClickListener {
	final EnterpriseDeptEditActivity activity;

	public FinishClickListener2(
			EnterpriseDeptEditActivity enterprisedepteditactivity) {
		super();
		activity = enterprisedepteditactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
