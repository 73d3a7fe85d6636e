/*
 * Wraps notifyDataSetChanged on a FaceGridAdapter as a Runnable so the refresh can be posted to
 * that adapter's handler.
 */
package unnamed;

class NotifyDataRunnable implements Runnable {
        final FaceGridAdapter adapter;

        NotifyDataRunnable(FaceGridAdapter adapter){
            this.adapter=adapter;
        }
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    }
