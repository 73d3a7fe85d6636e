/*
 * Keeps an in-memory copy of the user's intercom threads and tells registered intercom listeners
 * when that copy changes. synIntercoms runs at most one background thread at a time, and that
 * thread calls initIntercomInfosFromServer. That method queries the server through the inherited
 * mNetInterface and compares the reply with the cached list by username. On any difference it
 * replaces the cache and pushes the new list to listeners. The static notify methods each copy the
 * listener list from ListenerManager and call one callback on every non-null listener; nothing in
 * this class calls the create, destroy or member-update notices.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 功能:对讲管理类
 */
public class IntercomManager extends BaseManager {
    /**
     * Created lazily by getInstance, with obj as the lock that guards that creation.
     */
    private static IntercomManager instance = null;
    private static final Object obj = new Object();
    /**
     * Caps the retries after a failed query when retrying is requested, so one failing round makes
     * at most four server calls in total.
     */
    private static final int RETRY_TIMES = 3;

    /**
     * Retry counter shared across the recursive calls. It is reset to 0 after a successful query
     * or once the retries run out, so the next failing round starts from zero.
     */
    private int initIntercomInfosFromServerTimes = 0;
    /**
     * Last intercom list accepted from the server; it is read and replaced only inside the
     * synchronized query method.
     */
    private ArrayList<SIXmppThreadInfo> intercomThreadInfos = new ArrayList<SIXmppThreadInfo>();

    /**
     * The second null check inside the lock ensures that two threads arriving together still
     * create only one instance.
     */
    public static IntercomManager getInstance() {
        if (instance == null) {
            synchronized (obj) {
                if (instance == null) {
                    instance = new IntercomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Thread started by synIntercoms; it is kept so that no second sync starts while this one is
     * still running.
     */
    private Thread initThread = null;

    /**
     * 在后台线程中从服务端同步对讲数据；同步线程未结束时不再新建线程。
     */
    public synchronized void synIntercoms() {
        try {
            // A fresh thread is made only when none exists or the last one has finished, so calls
            // made while a sync is running do nothing.
            if (initThread == null || initThread.getState() == Thread.State.TERMINATED) {
                initThread = new Thread() {
                    @Override
                    public void run() {
                        // Passes false, so a failed background sync does not retry.
                        initIntercomInfosFromServer(false);
                    }
                };
                initThread.start();
            } else if (!initThread.isAlive()) {
                initThread.start();
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * The method holds this instance's lock for its whole run. Because a retry is a recursive call
     * on the same thread, the lock is also held through each five-second sleep. With isAgainQry
     * false, a failed query simply returns.
     */
    public synchronized void initIntercomInfosFromServer(boolean isAgainQry) {
        try {
            ArrayList<SIXmppThreadInfo> threadInfos = new ArrayList<>();
            // 从服务端去对讲信息，返回SUCCESS有可能是有数据也有可能是没数据
            int status = mNetInterface.talk_query(ConnectionManager.getInstance().getUsername(),
                    threadInfos);
            if (status == NetInterface.STATUS.SUCCESS) {// 请求返回成功
                initIntercomInfosFromServerTimes = 0;// 请求次数置零
                boolean updateNotifi = false;// 是否更新界面
                // A change in size alone proves the list changed, for example 2 cached threads
                // against 3 returned, so the cache is replaced without comparing names.
                if (intercomThreadInfos.size() != threadInfos.size()) {
                    // 对讲数据有变化
                    updateNotifi = true;
                    intercomThreadInfos.clear();
                    intercomThreadInfos.addAll(threadInfos);
                } else if (intercomThreadInfos.size() > 0) {// 老的数据不为空
                    for (SIXmppThreadInfo oldSIXmppThreadInfo : intercomThreadInfos) {// 循环判断老的数据服务器上有没有返回
                        boolean contain = false;
                        for (SIXmppThreadInfo newSIXmppThreadInfo : threadInfos) {
                            if (oldSIXmppThreadInfo.username.equals(newSIXmppThreadInfo.username)) {
                                contain = true;
                                break;
                            }

                        }
                        if (!contain) {// 老的数据在服务端没有返回，说明被销毁了
                            updateNotifi = true;
                            intercomThreadInfos.clear();
                            intercomThreadInfos.addAll(threadInfos);
                            // Leave the loop at once: the cache being iterated has just been
                            // rewritten, and stepping on over the modified ArrayList would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    // After every cached name has been found in an equal-sized reply, this pass
                    // can only find a new name when the cache repeats a username. For example,
                    // cached {a,a} against returned {a,b} is caught here.
                    if (!updateNotifi) {// 没有销毁的数据，判断有没有新加的
                        for (SIXmppThreadInfo newSIXmppThreadInfo : threadInfos) {
                            boolean contain = false;
                            for (SIXmppThreadInfo oldSIXmppThreadInfo : intercomThreadInfos) {
                                if (newSIXmppThreadInfo.username.equals(oldSIXmppThreadInfo.username)) {
                                    contain = true;
                                    break;
                                }
                            }
                            if (!contain) {// 新加的数据
                                updateNotifi = true;
                                intercomThreadInfos.clear();
                                intercomThreadInfos.addAll(threadInfos);
                                // Same early exit as above, because the cache being looped over
                                // has just been rewritten.
                                break;
                            }
                        }
                    }
                }

                if (updateNotifi) {
                    // Listeners receive the freshly returned list, which after a replacement holds
                    // the same elements as the cache.
                    notifyInitIntercom(threadInfos);
                }
            } else {// 请求返回失败
                if (isAgainQry) {
                    // The sleep runs on the calling thread while it still holds this instance's
                    // lock.
                    Thread.sleep(5000);// 5秒后重新请求，最多重试3次
                    if (initIntercomInfosFromServerTimes < RETRY_TIMES) {
                        // The counter is raised before the recursive call. The fourth consecutive
                        // failure therefore takes the else branch and resets the counter instead
                        // of retrying.
                        initIntercomInfosFromServerTimes++;
                        initIntercomInfosFromServer(isAgainQry);
                    } else {
                        initIntercomInfosFromServerTimes = 0;// 请求次数置零
                    }
                }

            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, is logged and ends this round without
            // retrying or notifying.
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }

    }

    /**
     * 通知初始化对讲
     *
     * @param intercoms 对讲列表
     */
    public static void notifyInitIntercom(List<SIXmppThreadInfo> intercoms) {
        // Copying into a new list before iterating lets a listener add or remove listeners from
        // inside its callback without disturbing this loop.
        ArrayList<SIXmppIntercomManageListener> mIntercomManagerListener = ListenerManager.getInstance()
                .getIntercomManageListeners();
        if (mIntercomManagerListener != null) {
            ArrayList<SIXmppIntercomManageListener> listeners = null;
            // One try wraps the whole loop. An exception from any listener is discarded without
            // logging and ends the loop, so the listeners after it miss this notice.
            try {
                listeners = new ArrayList<SIXmppIntercomManageListener>();
                listeners.addAll(mIntercomManagerListener);
                for (SIXmppIntercomManageListener listener : listeners) {
                    if (listener != null) {
                        listener.initIntercom(intercoms);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 通知客户端创建对讲
     *
     * @param SIXmppThreadInfo 对讲信息
     * @param sixmppMessage    对讲消息
     */
    public static void notifyNewIntercom(SIXmppThreadInfo SIXmppThreadInfo, SIXmppMessage sixmppMessage) {
        // Same copy-then-call pattern as notifyInitIntercom, passing the thread info and its
        // message to newIntercom.
        ArrayList<SIXmppIntercomManageListener> mIntercomManagerListener = ListenerManager.getInstance()
                .getIntercomManageListeners();
        if (mIntercomManagerListener != null) {
            ArrayList<SIXmppIntercomManageListener> listeners = null;
            try {
                listeners = new ArrayList<SIXmppIntercomManageListener>();
                listeners.addAll(mIntercomManagerListener);
                for (SIXmppIntercomManageListener listener : listeners) {
                    if (listener != null) {
                        listener.newIntercom(SIXmppThreadInfo, sixmppMessage);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 通知客户端销毁对讲
     *
     * @param SIXmppThreadInfo 对讲信息
     */
    public static void notifyDestoryIntercom(SIXmppThreadInfo SIXmppThreadInfo) {
        // Same copy-then-call pattern, calling destoryIntercom on each non-null listener.
        ArrayList<SIXmppIntercomManageListener> mIntercomManagerListener = ListenerManager.getInstance()
                .getIntercomManageListeners();
        if (mIntercomManagerListener != null) {
            ArrayList<SIXmppIntercomManageListener> listeners = null;
            try {
                listeners = new ArrayList<SIXmppIntercomManageListener>();
                listeners.addAll(mIntercomManagerListener);
                for (SIXmppIntercomManageListener listener : listeners) {
                    if (listener != null) {
                        listener.destoryIntercom(SIXmppThreadInfo);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 通知客户端更新对讲成员
     *
     * @param SIXmppThreadInfo 对讲信息
     */
    public static void notifyUpdIntercomMems(SIXmppThreadInfo SIXmppThreadInfo) {
        // Same copy-then-call pattern, calling updIntercomMems on each non-null listener.
        ArrayList<SIXmppIntercomManageListener> mIntercomManagerListener = ListenerManager.getInstance()
                .getIntercomManageListeners();
        if (mIntercomManagerListener != null) {
            ArrayList<SIXmppIntercomManageListener> listeners = null;
            try {
                listeners = new ArrayList<SIXmppIntercomManageListener>();
                listeners.addAll(mIntercomManagerListener);
                for (SIXmppIntercomManageListener listener : listeners) {
                    if (listener != null) {
                        listener.updIntercomMems(SIXmppThreadInfo);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
