/*
 * Orders cached SourceDynamic entries newest first and builds FeedLink results from the locally
 * stored copies. loadResult reads the keys from getAppConfigs; refreshResult first clears the
 * launcher cache and then reads the keys from getAppCaches. Both load each key's object from
 * SerializableFileStore, sort the loaded objects, and fill the FeedLink only when at least one
 * object loaded.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Compares cached share items by post time so the most recent appears first,
 * and builds FeedLink results from the cached items.
 */
public class ShareItemComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // Returns 0 when either side is null, so null entries stay in place relative to the
        // others.
        int cmp = 0;
        if (lhs != null && rhs != null) {
            SourceDynamic ai1 = (SourceDynamic) lhs;
            SourceDynamic ai2 = (SourceDynamic) rhs;
            if (ai1 != null && ai2 != null) {
                // The comparison is reversed (right against left) and purely lexicographic; a null
                // createTime counts as "". For example "2" and "1" order "2" first, and "" sorts
                // last.
                cmp = StringUtils2.nullToEmpty(ai2.createTime).compareTo(
                        StringUtils2.nullToEmpty(ai1.createTime));
            }
        }

        return cmp;
    }

    public static FeedLink loadResult(MoreAppLauncher appLoader) {
        FeedLink feedLink = new FeedLink();
        ArrayList<SourceDynamic> sourceLinks = new ArrayList<SourceDynamic>();
        // A null launcher is replaced by one built on the application instance, so callers may
        // pass null.
        if (appLoader == null)
            appLoader = new MoreAppLauncher(MyApplication.getInstance());
        HashMap<String, SourceDynamic> _links = appLoader.getAppConfigs();
        String title = "";
        if (_links != null && _links.size() > 0) {
            // The title counts map entries, not loaded objects: three keys with one missing file
            // gives title "3" and two links.
            title = String.valueOf(_links.size());
            for (String key : _links.keySet()) {
                String _k = key.toString();
                SourceDynamic _ref = _links.get(_k);
                // Keys whose map value is null are skipped without reading the store, and keys
                // whose stored object is missing are dropped.
                if (_ref != null) {
                    SourceDynamic _data = (SourceDynamic) SerializableFileStore
                            .loadObject(_k, MyApplication.getInstance());
                    if (_data != null)
                        sourceLinks.add(_data);
                }
            }
            Collections.sort(sourceLinks, new ShareItemComparator());
            if (sourceLinks != null && sourceLinks.size() > 0) {
                feedLink.links = sourceLinks;
                // After sorting, the first entry has the largest createTime, and its operator
                // becomes the result url.
                feedLink.url = sourceLinks.get(0).operator;
                feedLink.title = title;
            }

        }

        // With no keys, or when nothing loads, an empty FeedLink is returned with links, url and
        // title left unset.
        return feedLink;
    }

    public static FeedLink refreshResult(MoreAppLauncher appLoader) {
        FeedLink feedLink = new FeedLink();
        ArrayList<SourceDynamic> sourceLinks = new ArrayList<SourceDynamic>();
        if (appLoader == null)
            appLoader = new MoreAppLauncher(MyApplication.getInstance());
        // Clearing first is the only step that differs from loadResult apart from the key source;
        // getAppCaches is read afterwards.
        appLoader.clearCache();
        HashMap<String, SourceDynamic> _links = appLoader.getAppCaches();
        String title = "";
        if (_links != null && _links.size() > 0) {
            title = String.valueOf(_links.size());
            for (String key : _links.keySet()) {
                String _k = key.toString();
                SourceDynamic _ref = _links.get(_k);
                if (_ref != null) {
                    SourceDynamic _data = (SourceDynamic) SerializableFileStore
                            .loadObject(_k, MyApplication.getInstance());
                    if (_data != null)
                        sourceLinks.add(_data);
                }
            }
            // Sorted the same way as loadResult, so the first link is again the one with the
            // largest createTime.
            Collections.sort(sourceLinks, new ShareItemComparator());
            if (sourceLinks != null && sourceLinks.size() > 0) {
                feedLink.links = sourceLinks;
                feedLink.url = sourceLinks.get(0).operator;
                feedLink.title = title;
            }

        }

        return feedLink;
    }
}
