/*
 * Menu item handler for refreshing the friend-circle messages. It shows a progress dialog, starts
 * a MessageThread to do the loading, and closes the menu. The thread is responsible for hiding the
 * dialog later.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class MyDomainRefreshClickListener implements View.OnClickListener {
    final UI_MyDomainActivity activity;

    public MyDomainRefreshClickListener(UI_MyDomainActivity myactivity) {
        activity = myactivity;
    }

    @Override
    public void onClick(View view) {
        activity.showProgressDialog(R.string.wait, true);

        // The thread is started before the menu is dismissed; the click returns at once while
        // loading continues in the background.
        new MessageThread(this).start();
        UI_MyDomainActivity.getMenu(activity).dismiss();
    }
}
