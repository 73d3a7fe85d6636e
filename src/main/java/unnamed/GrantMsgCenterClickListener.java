/*
 * Click handler for the part-employee option: it sets grant type "3", checks only the radio from
 * getPartEmpRadio, and opens the contact message center activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.appcenter.BuyAppGrantEmpActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

public class GrantMsgCenterClickListener implements View.OnClickListener {
    final BuyAppGrantEmpActivity activity;

    public GrantMsgCenterClickListener(BuyAppGrantEmpActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View v) {
        BuyAppGrantEmpActivity.setGrantType(this.activity, "3");
        BuyAppGrantEmpActivity.getAllEmpRadio(this.activity).setChecked(false);
        BuyAppGrantEmpActivity.getNoEmpRadio(this.activity).setChecked(false);
        BuyAppGrantEmpActivity.getPartEmpRadio(this.activity).setChecked(true);

        Intent i = new Intent(this.activity, ContactMsgCenterActivity.class);
        // The current selection goes along under "members"; member ids are not cleared here,
        // unlike in the other two grant options.
        i.putExtra("launch", 21);
        i.putExtra("members", BuyAppGrantEmpActivity.getSelectedMembers(this.activity));
        this.activity.startActivity(i);
    }
}
