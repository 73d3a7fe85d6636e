/*
 * Finishes the picker activity with RESULT_OK and an Intent describing the tapped entry.
 * key_country_code holds the part of the entry from "+" on, and key_country_code2 holds the whole
 * entry string. The entry index comes from the tag_position tag that getView set.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.R;

class CountryPickClickListener implements View.OnClickListener {
    final private CountryCodeAdapter adapter;

	CountryPickClickListener(CountryCodeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
    public void onClick(View v) {
        int i = (int) v.getTag(R.id.tag_position);
        String cc = (String) adapter.countries.get(i);
        int plusIndex = cc.indexOf("+");
        Intent data = new Intent();
        data.putExtra("key_country_code", cc.substring(plusIndex, cc.length()));
        data.putExtra("key_country_code2", cc);
        adapter.activity.setResult(Activity.RESULT_OK, data);
        adapter.activity.finish();
    }
}
