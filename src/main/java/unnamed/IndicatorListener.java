package unnamed;

import com.ralreno.oncon.app.mall.MallListActivity;
import com.ralreno.oncon.widget.HorizontalIndicatorView;

/**
 * The mall's category tabs: a chosen tab lists the goods of that category.
 */
public class IndicatorListener implements HorizontalIndicatorView.OnTabSelectListener {
    final MallListActivity activity;

    public IndicatorListener(MallListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        // The tab index is passed on unchanged as the category.
        MallListActivity.selectCategory(activity, index);
    }
}
