package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.data.db.LinkManHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 常用联系人（LinkManFriend）：从平台同步到本地库（LinkManHelper），加、删（取消常用）、改备注、搜索、排序与索引，
 * 变化通知给 {@link FriendChangeListener}。请求在后台线程执行，回调在主线程。
 */
public class ContactSyncHelper {

    /** 常用联系人变化的监听（各方法默认不处理） */
    public interface FriendChangeListener {
        default void onFriendAdded(LinkManFriend friend) {
        }

        default void onFriendUpdated(LinkManFriend friend) {
        }

        /** 被删除（取消常用） */
        default void onFriendDeleted(LinkManFriend friend) {
        }

        default void onFriendRemoved(LinkManFriend friend) {
        }

        /** 列表加载完成（失败时为 null） */
        default void onFriendsLoaded(List<LinkManFriend> friends) {
        }

        /** 同步后本地列表整个换成了新的 */
        default void onFriendsReplaced(List<LinkManFriend> friends) {
        }
    }

    public interface AddFriendCallback {
        void onResult(boolean success);
    }

    public interface RemarkCallback {
        void onResult(boolean success);
    }

    public interface SearchCallback {
        void onSearchResult(List<LinkManFriend> results);
    }

    public interface TopContactCallback {
        void onTopContactCancelled(boolean success);
    }

    public interface TopContactSetCallback {
        void onTopContactSet(boolean success);
    }

    /**
     * Static, so it is shared by every instance. It is copy-on-write, so adding or removing a
     * listener during a notify loop is allowed from any thread.
     */
    private static final List<FriendChangeListener> listeners = new CopyOnWriteArrayList<FriendChangeListener>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    /**
     * Set by destroy and read inside runnables posted to the main thread.
     */
    private volatile boolean destroyed;

    public ContactSyncHelper(Context context) {
        this.context = context;
    }

    public static void addFriendChangeListener(FriendChangeListener l) {
        // Duplicates, judged by equals, are ignored, so no listener is notified twice.
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public static void removeFriendChangeListener(FriendChangeListener l) {
        listeners.remove(l);
    }

    public static void registerListener(FriendChangeListener l) {
        addFriendChangeListener(l);
    }

    public static void unregisterListener(FriendChangeListener l) {
        removeFriendChangeListener(l);
    }

    /** 不再回调（界面销毁时） */
    public void destroy() {
        destroyed = true;
    }

    /**
     * A new helper is made on each call for the current username, so after an account switch the
     * next call uses that user's store.
     */
    private LinkManHelper db() {
        return new LinkManHelper(AccountData.getInstance().getUsername());
    }

    private OnconServiceClient client() {
        // Falls back to the application context when this helper was built with a null context.
        return new OnconServiceClient(context != null ? context
                : com.ralreno.oncon.application.MyApplication.getInstance());
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Every request gets its own thread, so concurrent requests finish in no set order.
     */
    private static void background(Runnable r) {
        new Thread(r, "linkman").start();
    }

    // ------------------------------------------------------------------ 本地

    /** 本地全部常用联系人（按拼音） */
    public List<LinkManFriend> getAllFriends() {
        List<LinkManFriend> list = db().findAll();
        // Never returns null: a null from the store becomes an empty list.
        return list == null ? new ArrayList<LinkManFriend>() : list;
    }

    /** 按备注或号码查本地的常用联系人 */
    public List<LinkManFriend> queryFriends(String keyword) {
        // A null keyword is searched as an empty string.
        List<LinkManFriend> list = db().findAll(keyword == null ? "" : keyword);
        return list == null ? new ArrayList<LinkManFriend>() : list;
    }

    /** 按索引字母、再按拼音排序（# 排最后） */
    public void sortFriends(List<LinkManFriend> friends) {
        if (friends == null) {
            return;
        }
        for (LinkManFriend f : friends) {
            // Friends without pinyin get one before sorting, so the comparator never compares a
            // missing key.
            if (TextUtils.isEmpty(f.pinyin)) {
                f.genPinyin();
            }
        }
        Collections.sort(friends, new Comparator<LinkManFriend>() {
            @Override
            public int compare(LinkManFriend a, LinkManFriend b) {
                String sa = a.getSection();
                String sb = b.getSection();
                // getSection must not return null. "#" always sorts last and other sections go by
                // string order, so "A" comes before "B" and "B" before "#". Within a section the
                // order is lowercase pinyin, with null pinyin treated as "".
                if (!sa.equals(sb)) {
                    if ("#".equals(sa)) {
                        return 1;
                    }
                    if ("#".equals(sb)) {
                        return -1;
                    }
                    return sa.compareTo(sb);
                }
                String pa = a.pinyin == null ? "" : a.pinyin.toLowerCase();
                String pb = b.pinyin == null ? "" : b.pinyin.toLowerCase();
                return pa.compareTo(pb);
            }
        });
    }

    /** 已排序列表的索引字母（按出现顺序，不重复） */
    public List<String> getIndexItems(List<LinkManFriend> friends) {
        List<String> items = new ArrayList<String>();
        if (friends != null) {
            for (LinkManFriend f : friends) {
                String s = f.getSection();
                // Keeps first-appearance order, so the list must already be sorted to give an
                // ordered index.
                if (!items.contains(s)) {
                    items.add(s);
                }
            }
        }
        return items;
    }

    // ------------------------------------------------------------------ 加载与同步

    /**
     * 加载常用联系人，结果通过 onFriendsLoaded 通知。
     *
     * @param localOnly 只读本地库
     * @param refresh   先从平台同步（本地为空时也会同步）
     */
    public void loadFriends(final boolean localOnly, final boolean refresh) {
        background(new Runnable() {
            @Override
            public void run() {
                List<LinkManFriend> list = getAllFriends();
                // A failed sync with refresh set yields null, which signals failure. A failed sync
                // that ran only because the local list was empty keeps that empty list.
                if (!localOnly && (refresh || list.isEmpty())) {
                    List<LinkManFriend> synced = fetchAndStore();
                    if (synced != null) {
                        list = getAllFriends();
                    } else if (refresh) {
                        list = null;
                    }
                }
                final List<LinkManFriend> result = list;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // listeners is static, so destroying one helper suppresses onFriendsLoaded
                        // for every listener of this load.
                        if (destroyed) {
                            return;
                        }
                        for (FriendChangeListener l : listeners) {
                            l.onFriendsLoaded(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 从平台同步常用联系人到本地库
     *
     * @param wait   为 true 时在当前线程同步，否则在后台
     * @param notify 同步成功后通知 onFriendsReplaced
     */
    public void sync(boolean wait, final boolean notify) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Unlike loadFriends, onFriendsReplaced is not held back after destroy.
                final List<LinkManFriend> list = fetchAndStore();
                if (list != null && notify) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (FriendChangeListener l : listeners) {
                                l.onFriendsReplaced(list);
                            }
                        }
                    });
                }
            }
        };
        if (wait) {
            // Runs on the caller's thread. Notifications still go through the main handler.
            task.run();
        } else {
            background(task);
        }
    }

    /** 取平台的列表并整个替换本地库；失败时为 null */
    @SuppressWarnings("unchecked")
    private List<LinkManFriend> fetchAndStore() {
        ApiResult r = client().getLinkmen();
        // Success needs status "0" and List data. The elements are assumed to be LinkManFriend
        // without a check.
        if (r == null || !"0".equals(r.getStatus()) || !(r.getData() instanceof List)) {
            return null;
        }
        List<LinkManFriend> list = (List<LinkManFriend>) r.getData();
        for (LinkManFriend f : list) {
            f.genPinyin();
        }
        // Pinyin is generated before the local store is replaced with this list.
        db().init(list);
        return list;
    }

    // ------------------------------------------------------------------ 增删改

    /** 加常用联系人（成功后写入本地库并通知 onFriendAdded） */
    public void addFriend(final String mobile, final String remark, final AddFriendCallback callback) {
        background(new Runnable() {
            @Override
            public void run() {
                ApiResult r = client().addLinkman(mobile, remark);
                final boolean ok = r != null && "0".equals(r.getStatus());
                LinkManFriend friend = null;
                if (ok) {
                    friend = new LinkManFriend();
                    friend.mobile = mobile;
                    // An empty remark falls back to the mobile number.
                    friend.remark = TextUtils.isEmpty(remark) ? mobile : remark;
                    Object data = r.getData();
                    // Uses friendid from the reply when present; a non-object reply or a missing
                    // key gives the mobile number.
                    friend.id = data instanceof JSONObject ? ((JSONObject) data).optString("friendid", mobile) : mobile;
                    friend.genPinyin();
                    db().add(friend);
                }
                final LinkManFriend added = friend;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Listeners hear of the addition even after destroy; only the callback is
                        // skipped.
                        if (added != null) {
                            for (FriendChangeListener l : listeners) {
                                l.onFriendAdded(added);
                            }
                        }
                        if (callback != null && !destroyed) {
                            callback.onResult(ok);
                        }
                    }
                });
            }
        });
    }

    /** 改备注（成功后更新本地库并通知 onFriendUpdated） */
    public void updateFriendRemark(final String id, final String remark, final RemarkCallback callback) {
        background(new Runnable() {
            @Override
            public void run() {
                ApiResult r = client().updateLinkmanRemark(id, remark);
                final boolean ok = r != null && "0".equals(r.getStatus());
                LinkManFriend friend = null;
                if (ok) {
                    // If the friend is not in the local store, the platform still changed: the
                    // callback reports true but nothing is stored or announced.
                    friend = findById(id);
                    if (friend != null) {
                        friend.remark = remark;
                        friend.genPinyin();
                        db().upd(friend);
                    }
                }
                final LinkManFriend updated = friend;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (updated != null) {
                            for (FriendChangeListener l : listeners) {
                                l.onFriendUpdated(updated);
                            }
                        }
                        if (callback != null && !destroyed) {
                            callback.onResult(ok);
                        }
                    }
                });
            }
        });
    }

    private LinkManFriend findById(String id) {
        for (LinkManFriend f : getAllFriends()) {
            if (TextUtils.equals(f.id, id)) {
                return f;
            }
        }
        return null;
    }

    /** 设为常用联系人（同 addFriend） */
    public void setTopContact(String mobile, String remark, final TopContactSetCallback callback) {
        addFriend(mobile, remark, new AddFriendCallback() {
            @Override
            public void onResult(boolean success) {
                if (callback != null) {
                    callback.onTopContactSet(success);
                }
            }
        });
    }

    /** 取消常用联系人（成功后从本地库删除并通知 onFriendDeleted、onFriendRemoved） */
    public void cancelTopContact(final String id, final TopContactCallback callback) {
        background(new Runnable() {
            @Override
            public void run() {
                ApiResult r = client().deleteLinkman(id);
                final boolean ok = r != null && "0".equals(r.getStatus());
                LinkManFriend friend = null;
                if (ok) {
                    // Looked up before deleting, because afterwards it cannot be found. A friend
                    // missing locally announces nothing, but the callback still gets true.
                    friend = findById(id);
                    db().delById(id);
                }
                final LinkManFriend removed = friend;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (removed != null) {
                            for (FriendChangeListener l : listeners) {
                                // Both events are sent, deleted first and then removed.
                                l.onFriendDeleted(removed);
                                l.onFriendRemoved(removed);
                            }
                        }
                        if (callback != null && !destroyed) {
                            callback.onTopContactCancelled(ok);
                        }
                    }
                });
            }
        });
    }

    /** 在平台上按号码或名称找人（失败时结果为 null） */
    public void searchFriends(final String keyword, final SearchCallback callback) {
        background(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                ApiResult r = client().searchLinkmen(keyword);
                // null means failure, which differs from an empty result.
                final List<LinkManFriend> list = r != null && "0".equals(r.getStatus()) && r.getData() instanceof List
                        ? (List<LinkManFriend>) r.getData() : null;
                if (list != null) {
                    for (LinkManFriend f : list) {
                        f.genPinyin();
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && !destroyed) {
                            callback.onSearchResult(list);
                        }
                    }
                });
            }
        });
    }
}
