/*
 * Process-wide cache of each contact's avatar timestamp as text. getTimestamp gives an empty
 * string for the fixed accounts and organisation ids, and otherwise the cached head file's
 * modification time, computed once and remembered. refresh re-reads the file, and AvatarFetcher
 * calls it after writing a new one.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 联系人头像修改时间戳缓存，用户缓存附加键
 * <p>
 */
public class TimestampCache {
    private static final Object lock = new Object();
    private static TimestampCache instance;
    private static int maxSize = 200;
    private Map<String, String> timestamps;

    private TimestampCache() {
        timestamps = Collections.synchronizedMap(new HashMap<String, String>());
    }

    /**
     * Created lazily on the first call; the lock guards creation.
     */
    public static TimestampCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TimestampCache();
                }
            }
        }
        return instance;
    }

    public String getTimestamp(String key) {
        String result = "";
        // Fixed accounts always get an empty timestamp and are never stored.
        if (key.equals("800") || key.equals(AppConstants.TEAM_ACCOUNT) || key.equals("901")) {
            // Do nothing.
        } else if (timestamps.containsKey(key)) {
            result = timestamps.get(key);
        } else {
            ContactGroupDao contactGroupDao = new ContactGroupDao(AccountManager.getInstance().getUsername());
            // Organisation ids are stored with an empty value, so the database is queried only
            // once for each id.
            if (contactGroupDao != null && !BlankChecker.isBlank(contactGroupDao.queryOrgName(key))) {
                putTimestamp(key, "");
                return "";
            }

            // 判断本地文件是否存在
            String cacheKey = AvatarCache.getInstance().getHeadPath(key);
            File cacheFile = new File(cacheKey);
            if (cacheFile != null && cacheFile.exists()) {
                // Example: a file last modified at 1500000000000 ms gives "1500000000000"; a
                // missing file stores "", so the check is not repeated until refresh.
                result = "" + cacheFile.lastModified();
            }
            putTimestamp(key, result);
        }
        return result;
    }

    private void putTimestamp(String key, String value) {
        if (timestamps.size() >= maxSize) {
            timestamps.remove(0);
        }
        timestamps.put(key, value);
    }

    /**
     * Stores the file's current modification time, or an empty string if no file exists at the
     * head path.
     */
    public void refresh(String key) {
        String cacheKey = AvatarCache.getInstance().getHeadPath(key);
        File cacheFile = new File(cacheKey);
        putTimestamp(key, cacheFile.exists() ? "" + cacheFile.lastModified() : "");
    }
}
