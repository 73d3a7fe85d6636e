/*
 * Click handler that switches the grant selection to type "1": it clears any chosen member ids,
 * resets the part-employee radio's label, and checks only the radio from getAllEmpRadio.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.appcenter.BuyAppGrantEmpActivity;

public class GrantEmpOneClickListener implements View.OnClickListener {
    final BuyAppGrantEmpActivity activity;

    public GrantEmpOneClickListener(BuyAppGrantEmpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        BuyAppGrantEmpActivity.setGrantType(this.activity, "1");
        // Clearing member ids keeps an earlier part-employee pick from being sent with this grant
        // type.
        BuyAppGrantEmpActivity.setMemberIds(this.activity, "");
        BuyAppGrantEmpActivity.getPartEmpRadio(this.activity).setText(R.string.part_emp);
        BuyAppGrantEmpActivity.getAllEmpRadio(this.activity).setChecked(true);
        BuyAppGrantEmpActivity.getNoEmpRadio(this.activity).setChecked(false);
        BuyAppGrantEmpActivity.getPartEmpRadio(this.activity).setChecked(false);
    }
}
