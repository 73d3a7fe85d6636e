/*
 * Spinner listener for the first-level enterprise type that records the chosen type and refills
 * the second-level spinner with the matching subtype list. Position 0 uses noTypes, and positions
 * 1 to 10 use secondTypes1 to secondTypes10.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public class ValidateTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final EnterpriseValidateActivity activity;

    public ValidateTypeSelectedListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes firstTypes, so that array needs at least as many entries as the spinner
        // has items.
        activity.enterpriseType = activity.firstTypes[position];
        switch (position) {
            case 0:
                // For example, choosing position 3 stores firstTypes[3] and shows secondTypes3 in
                // the second spinner.
                activity.secondTypes = activity.noTypes;
                break;
            case 1:
                activity.secondTypes = activity.secondTypes1;
                break;
            case 2:
                activity.secondTypes = activity.secondTypes2;
                break;
            case 3:
                activity.secondTypes = activity.secondTypes3;
                break;
            case 4:
                activity.secondTypes = activity.secondTypes4;
                break;
            case 5:
                activity.secondTypes = activity.secondTypes5;
                break;
            case 6:
                activity.secondTypes = activity.secondTypes6;
                break;
            case 7:
                activity.secondTypes = activity.secondTypes7;
                break;
            case 8:
                activity.secondTypes = activity.secondTypes8;
                break;
            case 9:
                activity.secondTypes = activity.secondTypes9;
                break;
            case 10:
                activity.secondTypes = activity.secondTypes10;
                break;
            // Positions past 10 keep the previous secondTypes, but the adapter is still rebuilt
            // from it.
            default:
                break;
        }
        // An ArrayAdapter wraps the array it was given, so changing the secondTypes field alone
        // would not change the spinner. A new adapter is therefore built and set.
        activity.type2Adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
                activity.secondTypes);
        activity.type2Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.type2Spinner.setAdapter(activity.type2Adapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
