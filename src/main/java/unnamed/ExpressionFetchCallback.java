/*
 * Receives a page of dynamic expressions requested by FaceClickListener and appends it to the face
 * grid. The adapter's shared faces list is edited in place, then a refresh is posted through the
 * adapter's Handler.
 */
package unnamed;

import java.util.ArrayList;

class ExpressionFetchCallback implements AccountRequester.ResultCallback {
        final FaceClickListener listener;

        ExpressionFetchCallback(FaceClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(ApiResult result) {
            // A null result, or data that is not an ArrayList, leaves the grid unchanged.
            if (result != null) {
                ArrayList<FaceItem> items = null;
                if (result.getData() instanceof ArrayList) {
                    items = new ArrayList<FaceItem>();
                    for (Object o : (ArrayList<?>) result.getData()) {
                        // GifFaceItem entries are converted with FaceItem.from; every other
                        // element is cast straight to FaceItem.
                        items.add(o instanceof GifFaceItem ? FaceItem.from((GifFaceItem) o) : (FaceItem) o);
                    }
                }
                int length = listener.adapter.faces.size();
                // drop the trailing "more" button, it is added again after the new faces
                if (length > 0 && items != null) {

                    listener.adapter.faces.remove(length - 1);
                }
                if (items != null) {
                    for (FaceItem item:items) {
                        listener.adapter.faces.add(item);
                    }
                    // A fresh action-button item goes last, because getView draws the button only
                    // when the flagged item sits at the final position.
                    FaceItem item = new FaceItem();
                    item.isActionButton = true;
                    listener.adapter.faces.add(item);

                    listener.adapter.handler.post(listener.adapter.notifyRunnable);
                }

            }
        }
    }
