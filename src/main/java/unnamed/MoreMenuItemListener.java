/*
 * Logs in with the account name and password stored on the chosen menu item, then dismisses the
 * menu. position must index into the window's current items.
 */
package unnamed;

import java.util.ArrayList;

class MoreMenuItemListener implements ExperienceMenuWindow.ItemSelectListener {

    final MoreMenuClickListener listener;

    MoreMenuItemListener(MoreMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(int position) {

        ArrayList<ExperienceMenuItem> items = listener.activity.exMenuPopupWindow.getItems();
        String account = items.get(position).accountName;
        String password = items.get(position).password;
        listener.activity.login(account, password);
        listener.activity.exMenuPopupWindow.dismiss();
    }
}
