/*
 * Handles the server reply to a feed delete, updating the adapter's shared list and reporting
 * through its handler.
 */
package unnamed;

import android.os.Message;

class FeedDeleteCallback implements AccountRequester.ResultCallback {
    final DynamicAdapter adapter;
    final int position;

    FeedDeleteCallback(DynamicAdapter a, int p) {
        adapter = a;
        position = p;
    }

    public void onResult(ApiResult r) {
        // A null result, a null status or any status other than "0" posts 19.
        if (r == null || r.getStatus() == null) {
            adapter.handler.sendEmptyMessage(19);
        } else if (r.getStatus().equals("0")) {
            Message msg = new Message();
            // The entry is removed before 18 is posted, so the handler sees the shortened list.
            adapter.feeds.remove(position);
            msg.what = 18;
            adapter.handler.sendMessage(msg);
        } else {
            adapter.handler.sendEmptyMessage(19);
        }
    }
}
