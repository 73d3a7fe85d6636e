package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Conference details of invite messages: what is known is returned at once, the rest is asked of
 * the server by the invite code in the background and handed to the callback (which may run off
 * the UI thread). Loaded details are kept per message.
 */
public class ConfLoader {

    public interface Callback {
        void onLoaded(ConfInfo info);
    }

    /**
     * Shared by all loaders and keyed by message id; nothing here removes an entry.
     */
    private static final HashMap<String, ConfInfo> cache = new HashMap<String, ConfInfo>();
    /**
     * At most three queries run at once; the others wait their turn.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Context context;

    public ConfLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return the details loaded earlier for this message, or empty details while they load
     */
    public ConfInfo load(final String msgId, final String inviteCode, final Callback callback) {
        // Two loads of one message before its answer each start a query, and the later result is
        // kept.
        synchronized (cache) {
            ConfInfo known = cache.get(msgId);
            if (known != null) {
                return known;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ApiResult result = new ConfRequest(context).queryConfInfo(inviteCode);
                // On failure nothing is cached and the callback is not called, so the next load
                // asks again.
                if (result != null && "0".equals(result.getStatus()) && result.getData() instanceof ConfInfo) {
                    ConfInfo info = (ConfInfo) result.getData();
                    synchronized (cache) {
                        cache.put(msgId, info);
                    }
                    if (callback != null) {
                        callback.onLoaded(info);
                    }
                }
            }
        });
        // A new empty ConfInfo on each call; only the callback gets the loaded one.
        return new ConfInfo();
    }
}
