/*
 * Handles the delete-app dialog's confirm button by sending a delete request for the chosen app
 * through AccountRequester, with AppDeleteResponseCallback receiving the server's answer.
 */
package unnamed;

import android.content.DialogInterface;

class AppDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AppDeleteLongClickListener parent;
    final AppInfo item;

    AppDeleteConfirmListener(AppDeleteLongClickListener parent, AppInfo item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountManager accountManager = AccountManager.getInstance();
        AccountRequester requester = new AccountRequester(parent.host.context, new AppDeleteResponseCallback(this));
        // The request type, scope and mobile number come from the hosting page and the account
        // singleton; only the app id comes from the chosen item.
        requester.deleteApp(parent.host.requestType, parent.host.requestScope, accountManager.getMobile(), item.appId);
    }
}
