/*
 * Ends the chooser with RESULT_OK. The Intent carries the selected members' getMemberNumber list
 * under "members".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

import java.util.ArrayList;

public class ContactChooseConfirmListener implements View.OnClickListener {
    final ContactChooseActivity activity;

    public ContactChooseConfirmListener(ContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> members =
                ContactChooseActivity.getSelectedMembers(activity).
                        getMemberNumber();
        Intent data = new Intent().putExtra("members", members);
        // The result is set before finish so that it goes back with the closing activity.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
