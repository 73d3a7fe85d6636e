/*
 * Connects the search bar to the country list: search calls the activity's filterCountries, and
 * clear calls resetCountries.
 */
package unnamed;

import com.ralreno.oncon.activity.CountryCodeActivity;
import com.ralreno.oncon.widget.SearchBar;

public class CountryCodeSearchListener implements SearchBar.SearchListener {
    final CountryCodeActivity activity;

    public CountryCodeSearchListener(final CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void search() {
        CountryCodeActivity.filterCountries(activity);
    }

    @Override
    public void clear() {
        CountryCodeActivity.resetCountries(activity);
    }
}
