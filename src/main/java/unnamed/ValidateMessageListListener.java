/*
 * Dialog button for the registration task that closes the dialog and opens the message list
 * screen, passing AppConstants.chatData as the data extra.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

public class ValidateMessageListListener implements DialogInterface.OnClickListener {

    final EnterpriseValidateActivity.RegisterTask owner;

    public ValidateMessageListListener(EnterpriseValidateActivity.RegisterTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(owner.activity, IMMessageListActivity.class);
        intent.putExtra("data", AppConstants.chatData);
        // The validation activity is not finished here, so pressing back returns to it.
        owner.activity.startActivity(intent);
    }
}
