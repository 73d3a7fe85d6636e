/*
 * Connects the contact search bar to the activity. A search request always starts a search, while
 * clearing resets the results only when a search is active.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.ContactSearchActivity;
import com.ralreno.oncon.widget.SearchBar;

public class ContactSearchBarListener implements SearchBar.OnSearchListener {
	final ContactSearchActivity activity;
	
	public ContactSearchBarListener(ContactSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void search() {
		ContactSearchActivity.triggerSearch(activity);
	}
	
	@Override
	public void clear() {
		if (ContactSearchActivity.isSearching(activity)){
			ContactSearchActivity.clearSearch(activity);
		}
	}
}
