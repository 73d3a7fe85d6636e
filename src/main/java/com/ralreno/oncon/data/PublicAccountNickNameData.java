/*
 * Caches public account nicknames by id in a NickNameHelper database and refreshes them from the
 * server on a fixed pool of five threads. loadNickName either reads the database synchronously, or
 * registers one NickNameUpdateThread per id in mThreads and submits it. That task fetches the
 * account detail, saves the name, hands it to the callbacks collected for that id, then removes
 * itself. loadNickNameEverDay serves the stored name unless it is missing or more than a day old,
 * and all access to mThreads goes through the synchronized threadDataOper.
 */
package com.ralreno.oncon.data;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.db.NickNameHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ApiResult;
import unnamed.AppConfig;
import unnamed.PublicAccount;
import unnamed.PublicAccountApi;
import unnamed.StringUtils3;

/**
 * 缓存OnconId对应昵称
 */
public class PublicAccountNickNameData {

    /**
     * Size of the fixed pool, so at most five server lookups run at once.
     */
    public static final int POOL_CAPICITY = 5;

    public interface LoadNickNameCallback {
        void nickNameLoaded(String onconId, String nickName);
    }

    public static PublicAccountNickNameData instance;

    public final int THREAD_DATA_OPER_GET = 0;
    public final int THREAD_DATA_OPER_PUT = 1;
    public final int THREAD_DATA_OPER_REMOVE = 2;
    public final int THREAD_DATA_OPER_START = 3;
    public HashMap<String, NickNameUpdateThread> mThreads = new HashMap<String, NickNameUpdateThread>();

    public NickNameHelper mHelper;

    public ExecutorService threadPool;

    /**
     * The helper is created with the username current at construction time and is kept for the
     * instance's whole life.
     */
    public PublicAccountNickNameData() {
        mHelper = new NickNameHelper(
                AccountData.getInstance().getUsername());
        threadPool = Executors.newFixedThreadPool(POOL_CAPICITY);
    }

    public static PublicAccountNickNameData getInstance() {
        if (instance == null) {
            instance = new PublicAccountNickNameData();
        }
        return instance;
    }

    /**
     * A null or empty id returns "" right away. In asynchronous mode a pending task for the same
     * id is reused so that callbacks pile onto one lookup; the task is submitted and "" is
     * returned at once, and the name later reaches the callback on a pool thread. Otherwise the
     * database name from find is returned and the callback runs on the caller's thread.
     */
    public String loadNickName(String onconId, boolean asynchronous,
                               LoadNickNameCallback callback) {
        if (onconId == null || onconId.equals("")) {
            return "";
        }
        if (asynchronous == true) {
            NickNameUpdateThread thread = threadDataOper(onconId,
                    THREAD_DATA_OPER_GET, null);
            if (thread == null) {
                thread = new NickNameUpdateThread(onconId);
                threadDataOper(onconId, THREAD_DATA_OPER_PUT, thread);
            }
            if (callback != null) {
                thread.addCallback(callback);
            }
            threadDataOper(onconId, THREAD_DATA_OPER_START, null);
            return "";
        } else {
            String[] maps = loadNickNameFromDB(onconId);
            String nickName = maps[0];
            if (callback != null) {
                callback.nickNameLoaded(onconId, nickName);
            }
            return nickName;
        }
    }

    /**
     * For example, a name stored 25 hours ago is 90,000,000 ms old, which is above 86,400,000, so
     * an asynchronous reload starts and "" is returned; a name stored one hour ago is returned
     * directly and the callback is not called. A missing name or an unparsable timestamp also
     * triggers the reload.
     */
    public String loadNickNameEverDay(String onconId, LoadNickNameCallback callback) {
        String[] maps = mHelper.find(onconId);
        if (StringUtils3.isEmpty(maps[0])) {
            return loadNickName(onconId, true, callback);
        } else {
            // The stored time in maps[1] must match this pattern. A new SimpleDateFormat is built
            // on each call because instances are not thread-safe.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = formatter.parse(maps[1]);
                long condTime = date.getTime();
                long nowTime = System.currentTimeMillis();
                if (nowTime - condTime > 1000 * 60 * 60 * 24) {
                    return loadNickName(onconId, true, callback);
                } else {
                    return maps[0];
                }
            } catch (ParseException e) {
                Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
                return loadNickName(onconId, true, callback);
            }
        }
    }


    public String[] loadNickNameFromDB(String onconId) {
        return mHelper.find(onconId);
    }

    public PublicAccount publicAccountData;

    /**
     * Status "0" marks success, and only then is the PublicAccount kept in publicAccountData and
     * the name written to the database. Any other status returns "" and stores nothing.
     */
    public String loadNickNameFromServer(String onconId) {
        String nickName = "";
        PublicAccountApi obj = new PublicAccountApi(
                MyApplication.getInstance().getApplicationContext());
        ApiResult result = obj.getAccountDetail(onconId);
        if ("0".equals(result.getStatus())) {
            publicAccountData = (PublicAccount) result.getData();
            nickName = publicAccountData.name;
            saveNickName(onconId, nickName);
        }
        return nickName;
    }

    public void saveNickName(String onconId, String nickName) {
        mHelper.add(onconId, nickName);
    }

    public class NickNameUpdateThread extends Thread {

        public String onconId = null;

        public ArrayList<LoadNickNameCallback> mCallbacks;

        public NickNameUpdateThread(String onconId) {
            this.onconId = onconId;
            mCallbacks = new ArrayList<LoadNickNameCallback>();
        }

        public void addCallback(LoadNickNameCallback callback) {
            mCallbacks.add(callback);
        }

        @Override
        public void run() {
            String nickName = loadNickNameFromServer(onconId);
            // every registered callback is notified
            for (LoadNickNameCallback callback : mCallbacks) {
                callback.nickNameLoaded(onconId, nickName);
            }
            // Removing the entry after the callbacks lets the next asynchronous request for this
            // id create a fresh task.
            threadDataOper(onconId, THREAD_DATA_OPER_REMOVE, null);
        }

    }

    /**
     * Serializes get, put, remove and start on mThreads between caller threads and pool threads.
     * GET returns the stored task or null, and PUT returns the task it replaced. START submits a
     * task only for an id still present and returns null.
     */
    public synchronized NickNameUpdateThread threadDataOper(String onconId,
                                                            int oper, NickNameUpdateThread thread) {
        switch (oper) {
            case THREAD_DATA_OPER_GET:
                return mThreads.get(onconId);
            case THREAD_DATA_OPER_PUT:
                return mThreads.put(onconId, thread);
            case THREAD_DATA_OPER_REMOVE:
                return mThreads.remove(onconId);
            case THREAD_DATA_OPER_START:
                if (mThreads.containsKey(onconId)) {
                    Thread pattThread = (Thread) mThreads.get(onconId);
                    threadPool.execute(pattThread);
                }
            default:
                break;
        }
        return null;
    }

}
