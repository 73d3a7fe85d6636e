/*
 * Reacts to an industry tab being picked: it takes that tab's industry code as the current
 * category, loads that category's saved accounts from the DAO, and either shows them or asks the
 * activity's handler with code 10 to fetch them again.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.PublicAccountListActivity;
import com.ralreno.oncon.widget.IndicatorView;

import java.util.Date;

public class PublicAccountListTabListener implements IndicatorView.OnTabSelectedListener {

    final PublicAccountListActivity activity;

    public PublicAccountListTabListener(PublicAccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        // An index outside the indicator list throws here and is caught below, so the category
        // stays unchanged.
        try {
            // 行业code
            PublicAccountListActivity.setCategory(
                    activity,
                    ((PublicAccountIndicator) PublicAccountListActivity.getIndicators(activity).get(index)).id);
            // 查询公众号列表
            PublicAccountListActivity.setPublicAccounts(
                    activity,
                    PublicAccountListActivity.getPublicAccDao(activity).getByCategory(
                            PublicAccountListActivity.getCategory(activity)));
            if (PublicAccountListActivity.getPublicAccounts(activity) != null
                    && PublicAccountListActivity.getPublicAccounts(activity).size() > 0) {
                // 计算是否需要检查更新
                Date d = PublicAccountListActivity.getDateFormat(activity).parse(
                        ((PublicAccount) PublicAccountListActivity.getPublicAccounts(activity).get(0)).updTime);
                // The first account's updTime stands for the whole category's last refresh; if the
                // activity's date format cannot parse it, the catch ends the call with no refetch
                // and no list update.
                PublicAccountListActivity.setLastRefreshTime(activity, d);
                // 86400000 ms is 24 hours: a list stamped 25 hours ago is fetched again, one
                // stamped 23 hours ago is shown from storage.
                if (System.currentTimeMillis() - PublicAccountListActivity.getLastRefreshTime(activity).getTime() > 86400000L) {
                    PublicAccountListActivity.getHandler(activity).obtainMessage(
                            10,
                            PublicAccountListActivity.getCategory(activity)).sendToTarget();
                } else {
                    PublicAccountListActivity.updateList(
                            activity,
                            PublicAccountListActivity.getPublicAccounts(activity),
                            PublicAccountListActivity.getCategory(activity));
                }
            } else {// 空的重新获取一次
                PublicAccountListActivity.getHandler(activity).obtainMessage(
                        10,
                        PublicAccountListActivity.getCategory(activity)).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
