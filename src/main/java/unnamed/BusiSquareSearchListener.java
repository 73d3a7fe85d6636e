/*
 * Routes the search bar's callbacks to the activity: a search request starts searching and a clear
 * exits search mode.
 */
package unnamed;

import com.ralreno.oncon.activity.BusiSquareActivity;
import com.ralreno.oncon.widget.SearchBar;

/** 搜索栏监听 */
public class BusiSquareSearchListener implements SearchBar.OnSearchListener {

	final BusiSquareActivity activity;

	public BusiSquareSearchListener(BusiSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void search() {
		BusiSquareActivity.startSearch(activity);
	}

	@Override
	public void clear() {
		BusiSquareActivity.exitSearch(activity);
	}

}
