/*
 * List load listener in which onLoadMore moves to the next busiPage and requests it, while refresh
 * does nothing.
 */
package unnamed;

import com.ralreno.oncon.widget.LoadMoreListView;

class LoadMoreListener implements LoadMoreListView.OnLoadListener {

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, so page 1 becomes 2 on the first load-more.
        fragment.busiPage++;
        String npage = fragment.busiPage + "";
        // 数据更新始于首页，请求总目录有效
        fragment.startSyncThread("1",
                "", "", "", "",
                "", "","", npage);
    }

    final OrganizationFragment fragment;

    LoadMoreListener(OrganizationFragment fragment){
        this.fragment = fragment;
    }
}
