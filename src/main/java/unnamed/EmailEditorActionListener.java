package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.app.contact.customer.CustomerAddActivity;

/**
 * The enter key in the last field (email) submits the customer.
 */
public class EmailEditorActionListener implements TextView.OnEditorActionListener {

	final CustomerAddActivity activity;

	public EmailEditorActionListener(CustomerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
		if (key != null && key.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (key.getAction() == KeyEvent.ACTION_DOWN) {
				activity.submitCustomer();
			}
			return true;
		}
		return false;
	}
}
