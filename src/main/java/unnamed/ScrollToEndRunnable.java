/*
 * Smoothly scrolls the selected list's scroll view to its right end. x is the container's measured
 * width minus the visible width: for example, 900 − 600 gives 300. y is the screen height minus
 * the container's height.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.contactchoose.ChooserSelectedListView;

public class ScrollToEndRunnable implements Runnable
{

    final ChooserSelectedListView listView;

    public ScrollToEndRunnable(ChooserSelectedListView listView)
    {
        this.listView = listView;
    }

    @Override
    public void run()
    {
        listView.scrollView.smoothScrollTo(
                ChooserSelectedListView.getContainer(this.listView).getMeasuredWidth() - this.listView.scrollView.getWidth(),
                BaseActivity.screenHeight - ChooserSelectedListView.getContainer(this.listView).getHeight());

    }
}
