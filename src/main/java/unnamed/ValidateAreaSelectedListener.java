/*
 * Spinner listener that copies the chosen area name and its position into the activity. Clearing
 * the selection leaves both as they were.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public class ValidateAreaSelectedListener implements AdapterView.OnItemSelectedListener {

    final EnterpriseValidateActivity activity;

    public ValidateAreaSelectedListener(EnterpriseValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes areaNames directly, so that array must list the spinner's items in the
        // same order.
        activity.areaName = activity.areaNames[position];
        activity.reservedFlag = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
