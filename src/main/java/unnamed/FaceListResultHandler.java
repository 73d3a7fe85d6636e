/*
 * Merges a reloaded face list into the face bar, then posts the bar's refresh runnable so the
 * change is shown. The last item is dropped, the fetched items are appended, and a fresh refresh
 * item goes on the end.
 */
package unnamed;

import java.util.ArrayList;

class FaceListResultHandler implements AccountRequester.ResultCallback
{
    final FaceBarItemClickListener itemClickListener;

    FaceListResultHandler(FaceBarItemClickListener listener)
    {
        itemClickListener = listener;
    }

    @Override
    public void onResult(ApiResult remoteResult) {
        // A null result changes nothing and posts no refresh.
        if (remoteResult != null) {
            ArrayList<GifFaceItem> messages = (ArrayList<GifFaceItem>) remoteResult
                    .getData();
            int sum = itemClickListener.faceBar.faceItems.size();
            // Example: faceItems [A, B, R] and fetched [C] become [A, B, C, R2]. With an empty
            // list, the fetched items are added but no refresh item; with null data, only the
            // refresh is posted.
            if (sum > 0 && messages != null) {
                itemClickListener.faceBar.faceItems.remove(sum - 1);
            }
            if (messages != null) {
                for (GifFaceItem item : messages) {
                    itemClickListener.faceBar.faceItems.add(item);
                }
            }
            if (sum > 0 && messages != null) {
                GifFaceItem item = new GifFaceItem();
                item.isRefreshItem = true;
                itemClickListener.faceBar.faceItems.add(item);
            }
            itemClickListener.faceBar.handler.post(itemClickListener.faceBar.refreshRunnable);
        }
    }
}
