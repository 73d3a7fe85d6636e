/*
 * Requests the business list for the page that getPage returns, with every filter argument empty.
 * Unlike load-more, this does not call addPage or addSearchPage first.
 */
package unnamed;

import com.ralreno.oncon.activity.BusiSquareActivity;

public class BusiSquareRefreshTask implements Runnable {
    final BusiSquareActivity activity;

    public BusiSquareRefreshTask(final BusiSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 获取商家列表
        BusiSquareActivity.requestBusiList(
            activity,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "" + BusiSquareActivity.getPage(activity));
    }
}
