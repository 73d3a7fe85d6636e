package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;

/**
 * Closes the enterprise edit screen.
 */
public class FinishClickListener3 implements View.OnClickListener {
	final EnterpriseEditActivity activity;

	public FinishClickListener3(EnterpriseEditActivity enterpriseeditactivity) {
		super();
		activity = enterpriseeditactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
