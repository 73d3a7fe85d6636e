/*
 * Resolves a user id to a nickname. getName answers from ContactNameStore when the stored name is
 * non-empty and was saved less than a day ago; otherwise it queues a network fetch and reports the
 * name through a NameCallback. Fetches run as NameLoadTasks on a five-thread pool, with one task
 * registered per id in loadTasks, which only manageTask touches, under the instance lock. A task
 * saves a non-empty fetched name back to the store and then removes itself.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RegionNameCache {

	public HashMap<String, NameLoadTask> loadTasks;
	public ExecutorService loadPool;
	public final int modeGet = 0;
	public final int modePut = 1;
	public final int modeRemove = 2;
	public final int modeLoad = 3;
	public static RegionNameCache instance;
	ContactNameStore store;

	public static RegionNameCache getInstance() {
		if (instance == null)
			instance = new RegionNameCache();
		return instance;
	}

	public RegionNameCache() {
		loadTasks = new HashMap<String, NameLoadTask>();
		store = new ContactNameStore(AccountManager.getInstance().getUsername());
		loadPool = Executors.newFixedThreadPool(5);
	}

	/**
	 * queryNickname gives the name at index 0 and its save time, formatted as yyyy-MM-dd HH:mm:ss,
	 * at index 1. A missing name, an unparseable time or an age over 86,400,000 ms (24 hours)
	 * starts an asynchronous fetch, and in that case the empty string is returned here. For
	 * example, a name saved 25 hours ago is 90,000,000 ms old, so it is fetched again.
	 */
	public String getName(String userId, NameCallback callback) {
		String returnName = "";
		String[] records = store.queryNickname(userId);
		if (StringUtils2.isEmpty(records[0])) {
			returnName = resolveName(userId, true, callback);
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date reg;
			try {
				reg = format.parse(records[1]);
				// 超过一天则重新获取
				if (System.currentTimeMillis() - reg.getTime() > 86400000L) {
					returnName = resolveName(userId, true, callback);
				} else {
					returnName = records[0];
				}
			} catch (ParseException e) {
				Log.e(AppConstants.TAG, e.getMessage(), e);
				returnName = resolveName(userId, true, callback);
			}

		}
		return returnName;
	}

	/**
	 * The synchronous path only reads the store and never fetches.
	 */
	public String resolveName(String userId, boolean async, NameCallback callback) {
		String response = "";
		if (userId == null || userId.equals(""))
			return response;
		if (async) {
			NameLoadTask task = manageTask(userId, modeGet, null);
			if (task == null) {
				task = new NameLoadTask(userId);
				manageTask(userId, modePut, task);
			}
			if (callback != null)
				task.addCallback(callback);
			manageTask(userId, modeLoad, null);
		} else {
			String results[] = queryRecord(userId);
			response = results[0];
			if (callback != null)
				callback.onNameResolved(userId, response);
		}
		return response;
	}

	public synchronized NameLoadTask manageTask(String key, int mode, NameLoadTask task) {
		switch (mode) {
			case modeGet:
				return loadTasks.get(key);
			case modePut:
				return loadTasks.put(key, task);
			case modeRemove:
				return loadTasks.remove(key);
			case modeLoad:
				if (loadTasks.containsKey(key)) {
					NameLoadTask newTask = loadTasks.get(key);
					loadPool.execute(newTask);
				}
				break;
		}
		return null;
	}

	public class NameLoadTask extends Thread {

		public String key = null;

		public ArrayList<NameCallback> callbacks;

		public NameLoadTask(String key) {
			super();
			this.key = key;
			this.callbacks = new ArrayList<NameCallback>();
		}

		public void addCallback(NameCallback callback) {
			callbacks.add(callback);
		}

		@Override
		public void run() {
			String name = fetchNameFromNet(key);
			// Every waiting callback is notified.
			for (NameCallback callback : callbacks) {
				callback.onNameResolved(key, name);
			}
			// Removal comes after the callbacks, so the id stays pending until every listener has
			// been told.
			manageTask(key, modeRemove, null);
		}
	}

	public String[] queryRecord(String userId) {
		String[] results = store.queryNickname(userId);
		return results;
	}

	/**
	 * An empty or failed reply returns "" and leaves the stored record as it was.
	 */
	public String fetchNameFromNet(String userId) {
		OnconServiceClient client = new OnconServiceClient(MyApplication.getInstance().getApplicationContext());
		ApiResult result = client.getNickname(userId);
		String nickname = "";
		if ("0".equals(result.getStatus())) {
			if (!StringUtils2.isEmpty((String) result.getData())) {
				nickname = (String) result.getData();
				saveName(userId, nickname);
			}
		}
		return nickname;
	}

	public void saveName(String userId, String nickname) {
		store.saveNickname(userId, nickname);
	}

	public interface NameCallback {

		public void onNameResolved(String phone, String nickname);
	}

}
