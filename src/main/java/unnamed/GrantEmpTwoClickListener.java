/*
 * Click handler that switches the grant selection to type "2": it clears any chosen member ids,
 * resets the part-employee radio's label, and checks only the radio from getNoEmpRadio.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.appcenter.BuyAppGrantEmpActivity;

public class GrantEmpTwoClickListener implements View.OnClickListener {
    final BuyAppGrantEmpActivity activity;

    public GrantEmpTwoClickListener(BuyAppGrantEmpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        BuyAppGrantEmpActivity.setGrantType(this.activity, "2");
        BuyAppGrantEmpActivity.setMemberIds(this.activity, "");
        BuyAppGrantEmpActivity.getPartEmpRadio(this.activity).setText(R.string.part_emp);
        BuyAppGrantEmpActivity.getAllEmpRadio(this.activity).setChecked(false);
        BuyAppGrantEmpActivity.getNoEmpRadio(this.activity).setChecked(true);
        // All three radios are set by hand so that exactly one of them ends up checked.
        BuyAppGrantEmpActivity.getPartEmpRadio(this.activity).setChecked(false);
    }
}
