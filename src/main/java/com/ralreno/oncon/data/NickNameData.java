/*
 * Looks up nicknames for phone numbers. It reads them synchronously from a local database helper
 * bound to the current account, or fetches them asynchronously from the server on a fixed pool of
 * five threads. Asynchronous requests are tracked per number in mThreads, so a request for a
 * number whose worker is still stored adds its callback to that same worker. The worker fetches
 * from the server, saves a non-empty result, notifies its callbacks and then removes its map
 * entry. All map access goes through the synchronized threadDataOper.
 */
package com.ralreno.oncon.data;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.db.NickNameHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppConfig;
import unnamed.StringUtils3;
import unnamed.ConfRequest;
import unnamed.ApiResult;

/**
 * <pre>
 * Description: 昵称数据，从本地数据库或服务器加载昵称
 * </pre>
 *
 */
public class NickNameData {

    public static NickNameData instance;

    public ExecutorService threadPool;
    public static final int POOL_CAPICITY = 5;
    /**
     * These four codes choose which operation threadDataOper performs on mThreads.
     */
    public final int THREAD_DATA_OPER_GET = 0;// 从mThreads中获取更新线程
    public final int THREAD_DATA_OPER_PUT = 1;// 把更新线程加入到mThreads中
    public final int THREAD_DATA_OPER_REMOVE = 2;// 把更新线程从mThreads中移除
    public final int THREAD_DATA_OPER_START = 3;// 启动mThreads中的更新线程
    /**
     * Maps a phone number to its pending update worker. Callers and pool threads share it, so it
     * is touched only inside threadDataOper.
     */
    public HashMap<String, NickNameUpdateThread> mThreads = new HashMap<String, NickNameUpdateThread>();
    public NickNameHelper mHelper;


    public interface LoadNickNameCallback {
        public void nickNameLoaded(String phoneNumber, String nickName);
    }

    /**
     * Creates the single instance on the first call. The constructor needs the account's username
     * to build the helper.
     */
    public static NickNameData getInstance() {

        if (instance == null) {
            instance = new NickNameData();
        }
        return instance;
    }

    /**
     * @param isAsync false表示从本地数据库同步加载；true表示在线程池里从服务器异步加载，执行完毕后把结果通过callback通知给调用者
     * @param callback 加载完成后通知调用者，可以为null
     * @return isAsync为true时直接返回""，结果通过callback通知给调用者
     */
    public String loadNickName(String phoneNumber, boolean isAsync, LoadNickNameCallback callback) {

        // A null or empty number returns "" at once, and no callback is called.
        if (phoneNumber == null || phoneNumber.equals("")) {
            return "";
        }

        if (!isAsync) {
            // Element 0 of the helper's result is the nickname. The callback runs on the calling
            // thread before the value is returned.
            String nickName = loadNickNameFromDB(phoneNumber)[0];
            if (callback != null) {
                callback.nickNameLoaded(phoneNumber, nickName);
            }
            return nickName;
        } else {
            NickNameUpdateThread thread = threadDataOper(phoneNumber, THREAD_DATA_OPER_GET, null);
            // 若没有该号码的更新线程，则新建线程
            if (null == thread) {
                thread = new NickNameUpdateThread(phoneNumber);
                threadDataOper(phoneNumber, THREAD_DATA_OPER_PUT, thread);
            }
            if (callback != null) {
                thread.addCallback(callback);
            }
            // Submits the stored worker to the pool. The result reaches the caller only through
            // the callback, so this branch returns "".
            threadDataOper(phoneNumber, THREAD_DATA_OPER_START, null);
            return "";
        }
    }

    /**
     * Returns the cached nickname when its stored timestamp (element 1, in yyyy-MM-dd HH:mm:ss
     * form) is at most a day old. Otherwise it starts an asynchronous server load and returns "".
     * An empty cached name also goes straight to the server.
     */
    public String loadNickNameEverDay(String mobile, LoadNickNameCallback callback) {
        String[] strings = mHelper.find(mobile);
        if (StringUtils3.isEmpty(strings[0]))
            return loadNickName(mobile, true, callback);

        java.text.SimpleDateFormat sf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sf.parse(strings[1]);
            // 1000*60*60*24 is 86,400,000 ms. An entry stamped 25 hours ago gives 90,000,000,
            // which exceeds that and triggers a refresh.
            if (System.currentTimeMillis() - date.getTime() > 1000 * 60 * 60 * 24) {
                return loadNickName(mobile, true, callback);
            }
        } catch (ParseException e) {
            // A timestamp that cannot be parsed is treated like a stale one.
            Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
            return loadNickName(mobile, true, callback);
        }

        return strings[0];
    }

    public String[] loadNickNameFromDB(String phoneNumber) {
        return mHelper.find(phoneNumber);
    }

    public String loadNickNameFromServer(String phoneNumber) {
        String nickName = "";
        // When AppConfig.enabled is false, no request is made and "" is returned.
        if (AppConfig.enabled) {
            ApiResult result = new ConfRequest(MyApplication.getInstance().getApplicationContext()).getNickname(phoneNumber);
            // The name is saved only when the result code is "0" and the data string is non-empty.
            // Any other result leaves the database untouched and returns "".
            if ("0".equals(result.getCode()) && !StringUtils3.isEmpty((String) result.getData())) {
                nickName = (String) result.getData();
                saveNickName(phoneNumber, nickName);
            }
        }
        return nickName;
    }

    public void saveNickName(String phone, String name) {
        mHelper.add(phone, name);
    }

    /**
     * 查找、加入、移除或启动异步更新线程
     */
    public synchronized NickNameUpdateThread threadDataOper(String mobile, int oper, NickNameUpdateThread thread) {
        NickNameUpdateThread mThread;
        switch (oper) {
            case THREAD_DATA_OPER_GET:
                return mThreads.get(mobile);

            case THREAD_DATA_OPER_PUT:
                return mThreads.put(mobile, thread);

            case THREAD_DATA_OPER_REMOVE:
                return mThreads.remove(mobile);
            case THREAD_DATA_OPER_START:
                // START falls through to default and returns null; a number with no stored worker
                // is ignored.
                if (mThreads.containsKey(mobile)) {
                    mThread = mThreads.get(mobile);
                    threadPool.execute(mThread);
                }
            default:
                return null;
        }
    }

    /**
     * 线程：从网络加载最新数据并更新本地数据库
     */
    public class NickNameUpdateThread extends Thread {
        public String mobile = null;
        /**
         * Callbacks collected before the worker runs. Each one receives the server result, which
         * is "" when the request fails or is disabled.
         */
        public ArrayList<LoadNickNameCallback> mCallbacks;

        public NickNameUpdateThread(String mobile) {
            this.mobile = mobile;
            mCallbacks = new ArrayList<NickNameData.LoadNickNameCallback>();
        }

        public void addCallback(LoadNickNameCallback callback) {
            mCallbacks.add(callback);
        }

        @Override
        public void run() {
            String nickName = loadNickNameFromServer(mobile);
            // Every registered callback is notified.
            for (LoadNickNameCallback c : mCallbacks) {
                c.nickNameLoaded(mobile, nickName);
            }
            // Removing the entry after notifying means the next asynchronous request for this
            // number creates a new worker.
            threadDataOper(mobile, THREAD_DATA_OPER_REMOVE, null);
        }
    }

    /**
     * The helper is built from the current account's username, so nicknames are stored per
     * account.
     */
    public NickNameData() {
        mHelper = new NickNameHelper(AccountData.getInstance().getUsername());
        threadPool = Executors.newFixedThreadPool(POOL_CAPICITY);
    }
}
