/*
 * Opens the add-number screen from the MMS editor when the view is clicked, and expects a result
 * back from it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.mas.activity.AddMobileActivity;
import com.ralreno.mas.activity.MMSActivity;

public class AddMobileClickListener implements View.OnClickListener {

	final MMSActivity activity;

	public AddMobileClickListener(MMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 添加号码
		Intent intent = new Intent(activity,
				AddMobileActivity.class);
		// Request code 3 is returned to the editor's onActivityResult, so that handler must check
		// for this same value.
		activity.startActivityForResult(intent, 3);
	}

}
