/*
 * Posted with a one-second delay to call the fragment's init on the main thread.
 */
package unnamed;

class InitRunnable implements Runnable{
    final CommentListFragment fragment;
    InitRunnable(CommentListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.init();
    }
}
