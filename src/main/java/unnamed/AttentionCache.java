package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The numbers the current user follows, kept in memory for the follow lists (filled from
 * attention_person, kept up to date as people are followed or dropped).
 */
public class AttentionCache {
    private static AttentionCache instance;

    private final Context context;
    private final Set<String> followed = new HashSet<String>();
    private String loadedFor;

    private AttentionCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AttentionCache getInstance(Context context) {
        if (instance == null) {
            instance = new AttentionCache(context);
        }
        // Every call reloads when the signed-in user has changed; for the same user it does
        // nothing.
        instance.load();
        return instance;
    }

    private synchronized void load() {
        String userId = AccountManager.getInstance().getUserId();
        // With no signed-in user, whatever was loaded before is kept.
        if (userId == null || userId.equals(loadedFor)) {
            return;
        }
        // Cleared first so a previous user's follows do not remain.
        followed.clear();
        for (AttentionItem item : new MyAttentionDao(AccountManager.getInstance().getDbName()).queryAttentions(userId)) {
            followed.add(item.contactId);
        }
        loadedFor = userId;
    }

    public synchronized boolean isFollowed(String mobile) {
        // A null number is never followed.
        return mobile != null && followed.contains(mobile);
    }

    /**
     * Only the memory set changes here; the table is not touched.
     */
    public synchronized void setFollowed(String mobile, boolean follow) {
        if (follow) {
            followed.add(mobile);
        } else {
            followed.remove(mobile);
        }
    }
}
