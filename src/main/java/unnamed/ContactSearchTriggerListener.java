/*
 * Starts the activity's contact search each time the search bar fires its trigger event.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.ContactSearchActivity;
import com.ralreno.oncon.widget.SearchBar;

public class ContactSearchTriggerListener implements SearchBar.OnTriggerListener {
	final ContactSearchActivity activity;
	
	public ContactSearchTriggerListener(ContactSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTrigger() {
		ContactSearchActivity.triggerSearch(activity);
	}
	
}
