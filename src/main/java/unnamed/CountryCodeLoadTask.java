/*
 * Loads the country_code string array into countryNames and appends each entry to allCountries. It
 * then sends message 3021 so the handler knows the list is filled.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.CountryCodeActivity;

public class CountryCodeLoadTask implements Runnable {
    final CountryCodeActivity activity;

    public CountryCodeLoadTask(final CountryCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countryNames = activity.getResources().getStringArray(R.array.country_code);
        // allCountries is appended to and not cleared, so running the task twice lists each
        // country twice.
        for (String countryName : activity.countryNames) {
            activity.allCountries.add(countryName);
        }
        activity.handler.sendEmptyMessage(3021);
    }
}
