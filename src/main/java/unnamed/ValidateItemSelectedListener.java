/*
 * Spinner listener for the second-level type list that stores the chosen entry as the activity's
 * enterpriseArea.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public class ValidateItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final EnterpriseValidateActivity activity;

    public ValidateItemSelectedListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // ValidateTypeSelectedListener swaps secondTypes, so position refers to the list that the
        // type spinner last installed.
        activity.enterpriseArea = activity.secondTypes[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
