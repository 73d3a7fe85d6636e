/*
 * Dialog button handler that launches RetainMsgActivity from the stored IMListActivity with a
 * plain explicit intent, ignoring the button index. The activity itself is the context, so no
 * new-task flag is needed here.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.RetainMsgActivity;
import com.ralreno.oncon.app.im.ui.IMListActivity;

public class IMListRetainMsgListener implements DialogInterface.OnClickListener {

    final IMListActivity activity;

    public IMListRetainMsgListener(IMListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity, RetainMsgActivity.class);
        activity.startActivity(intent);
    }
}
