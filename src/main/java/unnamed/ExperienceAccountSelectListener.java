/*
 * Handles a pick in the experience account menu. It closes the menu, reads the chosen item's
 * account name and password, shows the wait progress dialog and logs in with those credentials.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.ExperienceAccountActivity;

import java.util.ArrayList;

public class ExperienceAccountSelectListener implements ExperienceMenuWindow.ItemSelectListener {
    final ExperienceAccountActivity activity;

    public ExperienceAccountSelectListener(ExperienceAccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    @Override
    public void onItemSelected(int i) {
        ExperienceAccountActivity.getAccountMenu(activity).dismiss();
        // The items are still read from the menu after dismiss; index i must lie inside that list
        // or get throws IndexOutOfBoundsException.
        ArrayList dataList = ExperienceAccountActivity.getAccountMenu(activity).getItems();
        String username = ((ExperienceMenuItem) dataList.get(i)).accountName;
        String password = ((ExperienceMenuItem) dataList.get(i)).password;
        activity.showProgressDialog(R.string.wait, false);
        ExperienceAccountActivity.loginWithAccount(activity, username, password);
    }
}
