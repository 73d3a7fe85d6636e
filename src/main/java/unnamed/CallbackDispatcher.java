/*
 * Runs a data source's refresh on the main thread; if a refresh is already under way, the source
 * is posted to the main looper as message 1, so it refreshes after the current call returns
 * instead of nesting inside it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CallbackDispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback());
    private boolean busy;

    public void execute(final DataSource<?> source) {
        // busy is plain, unsynchronized state, so this assertion is what keeps every read and
        // write of it on the main thread.
        ObjectUtils.assertMainThread();

        // a re-entrant call is deferred to the main looper
        if (busy) {
            handler.obtainMessage(1, source).sendToTarget();
        } else {
            busy = true;
            source.refresh();
            busy = false;
        }
    }

    /**
     * Handles only message code 1 by calling refresh directly; any other code returns false so the
     * handler's own handling gets it.
     */
    static class MessageCallback implements Handler.Callback {
        private MessageCallback() {}

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                ((DataSource<?>) msg.obj).refresh();
                return true;
            }
            return false;
        }
    }
}
