/*
 * On click, checks the current account's sync setting. If it is on, a contact sync starts through
 * FriendCircleListView at once. If not, a confirm dialog appears, and its positive answer starts
 * the same sync through ContactSyncDialogCallback.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;
import com.ralreno.oncon.application.MyApplication;

public class ContactSyncClickListener implements View.OnClickListener {
    final Context context;
    final FriendCircleListView listView;

    public ContactSyncClickListener(FriendCircleListView listView, Context context) {
        this.listView = listView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The settings key is the account id followed by "_sync_personalcontact", so each account
        // keeps its own flag.
        if (MyApplication.getInstance().settings.getBoolean(AccountManager.getInstance().getAccountId() + "_sync_personalcontact")) {
            FriendCircleListView.requestContactSync(this.listView, this.context);
            return;
        }
        TipDialogs.showTipDialog(this.context, R.string.enter_into_connections_alert, R.string.confirm, R.string.dialog_cancel, false, new ContactSyncDialogCallback(this));
    }
}
