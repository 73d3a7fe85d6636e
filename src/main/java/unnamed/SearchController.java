package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.search.MainSearchActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Runs the searches of MainSearchActivity off the main thread and keeps their results. Search
 * types: 0 everything (the all* lists), -1 people (contacts whose name, number or department
 * matches), 1 posts (contacts whose position matches), 2/3 notifications received/sent, 4/5 groups
 * joined/created. The app keeps no notifications of its own, so those stay empty. The single-type
 * lists grow a page of 10 at a time; a search of type "load_type_more" adds the next page.
 */
public class SearchController {

    public interface OnSearchResultListener {
        void onResult(boolean success);
    }

    public static final String LOAD_MORE = "load_type_more";
    public static final int PAGE_SIZE = 10;

    public OnSearchResultListener onSearchResultListener;

    public ArrayList allPersonResults = new ArrayList();
    public ArrayList allPostResults = new ArrayList();
    public ArrayList allNotiResults = new ArrayList();
    public ArrayList allCommResults = new ArrayList();

    public ArrayList personResults = new ArrayList();
    public ArrayList postResults = new ArrayList();
    public ArrayList notiResults = new ArrayList();
    public ArrayList commResults = new ArrayList();

    final MainSearchActivity activity;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Everything the last single-type search found; its pages go into the *Results lists. */
    private ArrayList found = new ArrayList();
    /** Counts searches so that an older one finishing late does not overwrite newer results. */
    private int generation;

    public SearchController(MainSearchActivity activity) {
        this.activity = activity;
    }

    public synchronized void search(final int type, final String word, final String loadType) {
        final boolean more = LOAD_MORE.equals(loadType);
        final int current = ++generation;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                try {
                    searchNow(type, word, more, current);
                } catch (Exception e) {
                    success = false;
                    LogUtil.error(AppConstants.TAG, e.getMessage(), e);
                }
                final boolean result = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == generation && onSearchResultListener != null) {
                            onSearchResultListener.onResult(result);
                        }
                    }
                });
            }
        });
    }

    private void searchNow(int type, String word, boolean more, int current) {
        if (type == 0) {
            ArrayList persons = findPersons(word);
            ArrayList posts = findPosts(word);
            ArrayList groups = findGroups(word, 0);
            synchronized (this) {
                if (current != generation) {
                    return;
                }
                replace(allPersonResults, persons);
                replace(allPostResults, posts);
                allNotiResults.clear();
                replace(allCommResults, groups);
            }
            return;
        }
        ArrayList target = listFor(type);
        if (!more) {
            ArrayList all;
            if (type == -1) {
                all = findPersons(word);
            } else if (type == 1) {
                all = findPosts(word);
            } else if (type == 4 || type == 5) {
                all = findGroups(word, type);
            } else {
                all = new ArrayList();
            }
            synchronized (this) {
                if (current != generation) {
                    return;
                }
                found = all;
                target.clear();
            }
        }
        synchronized (this) {
            int end = Math.min(found.size(), target.size() + PAGE_SIZE);
            ArrayList page = new ArrayList(found.subList(0, end));
            replace(target, page);
        }
    }

    private ArrayList listFor(int type) {
        if (type == -1) {
            return personResults;
        } else if (type == 1) {
            return postResults;
        } else if (type == 2 || type == 3) {
            return notiResults;
        }
        return commResults;
    }

    private static void replace(ArrayList list, ArrayList values) {
        list.clear();
        list.addAll(values);
    }

    private ArrayList findPersons(String word) {
        ArrayList result = new ContactDao(AccountManager.getInstance().getUsername()).searchMembers(word);
        return result == null ? new ArrayList() : result;
    }

    private ArrayList findPosts(String word) {
        ArrayList<Member> members = new ArrayList<Member>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase(AccountManager.getInstance().getUsername());
            cursor = db.rawQuery("select m.*, d.deptname from member m left join department d on m.deptid = d.deptid and m.enter_code = d.enter_code"
                    + " where m.hide = '0' and m.position like ? order by cast(ifnull(m.empseq, 1) as integer)",
                    new String[] { "%" + word + "%" });
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    members.add(MemberDao.readMember(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return members;
    }

    /** Groups whose name contains word: type 4 those joined, 5 those created, 0 all. */
    private ArrayList findGroups(String word, int type) {
        ArrayList<SIXmppGroupInfo> groups = new ArrayList<SIXmppGroupInfo>();
        ArrayList<SIXmppGroupInfo> all = MessageManager.getInstance().getAllGroupInfos();
        if (all == null) {
            return groups;
        }
        String me = AccountManager.getInstance().getUsername();
        for (SIXmppGroupInfo info : all) {
            if (info == null || info.name == null || !info.name.contains(word)) {
                continue;
            }
            boolean mine = me != null && me.equals(info.creator);
            if (type == 0 || (type == 5) == mine) {
                groups.add(info);
            }
        }
        return groups;
    }

    public synchronized void clear() {
        generation++;
        found = new ArrayList();
        allPersonResults.clear();
        allPostResults.clear();
        allNotiResults.clear();
        allCommResults.clear();
        personResults.clear();
        postResults.clear();
        notiResults.clear();
        commResults.clear();
    }

    /** Stops the search thread; the controller is not used afterwards. */
    public void release() {
        executor.shutdownNow();
    }
}
