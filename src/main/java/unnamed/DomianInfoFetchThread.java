/*
 * Thread that loads the primary enter info for the list view's userId and posts the ApiResult as
 * message what 1 to listView.handler, the case DomianListViewHandler parses.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.DomianListView;

public class DomianInfoFetchThread extends Thread {
    final DomianListView listView;

    public DomianInfoFetchThread(DomianListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        ApiResult api_result = new EnterInfoApi(listView.getContext()).getPrimaryEnterInfo(listView.userId, "1");
        listView.handler.obtainMessage(1, api_result).sendToTarget();
    }
}
