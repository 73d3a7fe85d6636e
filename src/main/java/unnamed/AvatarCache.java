/*
 * Supplies avatar bitmaps by id from these sources in order: soft references in memory, bundled
 * drawables for a few fixed ids and for contact-group ids, PNG files under a pic/head folder, and,
 * on an asynchronous request, the server. An asynchronous request creates one LoadTask per
 * normalized key, registers it in loadingTasks and runs it on a three-thread pool; later requests
 * for the same key only add their callback. The task asks the server whether the photo changed,
 * using the timestamp kept through PerInfoHelper, then downloads and saves a new photo, caches it
 * and notifies every callback. putBitmap runs under the instance lock and keeps the memory cache
 * at no more than fifty entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.GroupHeadBitmapData;
import com.ralreno.oncon.data.PersonInfoData;
import com.ralreno.oncon.data.db.PerInfoHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 头像缓存 加载本地缓存头像.检测服务器头像更新.下载新头像.
 */
public class AvatarCache {

	/**
	 * Bitmaps are held through soft references, so the garbage collector may clear them. A cleared
	 * entry counts as a miss and is loaded again from its source.
	 */
	public Map<String, SoftReference<Bitmap>> softBitmaps;
	/**
	 * Holds at most one pending LoadTask per normalized key. An entry lives from the first
	 * asynchronous request until its task finishes.
	 */
	public Map<String, LoadTask> loadingTasks;
	/**
	 * These are operation codes for manageTask, which performs the chosen map operation under the
	 * instance lock.
	 */
	public final int modeGet = 0;
	public final int modePut = 1;
	public final int modeRemove = 2;
	public final int modeLoad = 3;
	/**
	 * Keys in the order they were last put, oldest first. Only putBitmap reads or changes this
	 * list, and it uses it to choose which entry to evict.
	 */
	public ArrayList<String> keyOrder;
	/**
	 * Has three threads, so at most three LoadTasks run at once.
	 */
	public ExecutorService loadPool;
	public ExecutorService decodePool;
	public static AvatarCache instance;
	public final Object lock = new Object();
	/**
	 * pause sets this flag and resume clears it; resume also wakes any thread waiting on lock.
	 */
	public final AtomicBoolean paused = new AtomicBoolean(false);
	/**
	 * Decoded once, when the cache is built. getHeadImage returns it when no avatar can be
	 * produced.
	 */
	private Bitmap defaultBitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.im_online);


	public static AvatarCache getInstance() {
		if (instance == null)
			instance = new AvatarCache();
		return instance;
	}

	/**
	 * The maps are wrapped as synchronized because softBitmaps is also read and changed from pool
	 * threads outside the instance lock, as in LoadTask.run.
	 */
	public AvatarCache() {
		keyOrder = new ArrayList<String>();
		softBitmaps = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		loadingTasks = Collections.synchronizedMap(new HashMap<String, LoadTask>());
		loadPool = Executors.newFixedThreadPool(3);
		decodePool = Executors.newFixedThreadPool(3);
	}

	/**
	 * Loads synchronously from memory, drawables or disk only, and never contacts the server.
	 */
	public Bitmap getBitmap(String key) {
		return loadBitmap(key, false, null);
	}

	/**
	 * A new avatar of key has been stored: the one kept in memory is dropped, so that the next load
	 * reads the new file, and the stored timestamp is renewed.
	 */
	public void refresh(String key) {
		softBitmaps.remove(key);
		TimestampCache.getInstance().refresh(key);
	}

	/**
	 * Returns null for a null or empty key. In async mode the fixed keys "800" and
	 * AppConstants.TEAM_ID are served at once from drawables, and their callback runs on the
	 * caller's thread. Any other key is normalized and queued, the method returns null, and the
	 * bitmap reaches only the callback. The synchronous path loads the normalized key from the
	 * local sources and reports it to the callback before returning it.
	 */
	public synchronized Bitmap loadBitmap(String key, boolean async, BitmapCallback callback) {
		Bitmap bitmap = null;
		if (key == null || key.equals(""))
			return null;
		if (async) {
			if ("800".equals(key)) {
				bitmap = loadCachedBitmap(key);
				if (callback != null)
					callback.onBitmapLoaded(key, bitmap);
			} else if (key.equals(AppConstants.TEAM_ID)) {
				bitmap = loadCachedBitmap(key);
				if (callback != null)
					callback.onBitmapLoaded(key, bitmap);
			} else {
				// Only the first request for a key starts a task. Later requests attach their
				// callback to the pending task and return null.
				boolean shouldStart = true;
				LoadTask task = manageTask(StringUtils2.normalize(key), modeGet, null);
				if (task == null) {
					task = new LoadTask(StringUtils2.normalize(key));
					manageTask(StringUtils2.normalize(key), modePut, task);
				} else {
					shouldStart = false;
				}
				if (callback != null)
					task.addCallback(callback);
				if (!shouldStart) {
					return null;
				} else {
					// The task is submitted only after the callback is attached, so the first
					// caller's callback is already in the list when the task can start.
					manageTask(StringUtils2.normalize(key), modeLoad, null);
					return bitmap;
				}
			}
		} else {
			// The lookup and the callback both use the normalized key, the same key a LoadTask
			// reports.
			bitmap = loadCachedBitmap(StringUtils2.normalize(key));
			if (callback != null) {
				callback.onBitmapLoaded(StringUtils2.normalize(key), bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * All reads and writes of loadingTasks go through this method under the instance lock, so a
	 * task removing itself cannot run between the get and put in loadBitmap. modePut and
	 * modeRemove return the previous mapping. modeLoad submits the registered task, if any, to
	 * loadPool and returns null, as modeGet does on a miss.
	 */
	public synchronized LoadTask manageTask(String key, int mode, LoadTask task) {
		switch (mode) {
			case modeGet:
				return loadingTasks.get(key);
			case modePut:
				return loadingTasks.put(key, task);
			case modeRemove:
				return loadingTasks.remove(key);
			case modeLoad:
				if (loadingTasks.containsKey(key)) {
					LoadTask newTask = loadingTasks.get(key);
					loadPool.execute(newTask);
				}
				break;
		}
		return null;
	}

	/**
	 * Fetches from the server for one normalized key and runs as a Runnable on loadPool. callbacks
	 * collects each requester that arrived while the task was pending.
	 */
	public class LoadTask extends Thread {

		public String key = null;

		public ArrayList<BitmapCallback> callbacks;

		public LoadTask(String key) {
			super();
			this.key = key;
			this.callbacks = new ArrayList<BitmapCallback>();
		}

		public void addCallback(BitmapCallback callback) {
			callbacks.add(callback);
		}

		@Override
		public void run() {
			this.setPriority(2);
			// This is non-null only when the server sent a new photo; an unchanged photo and any
			// error both give null.
			Bitmap bitmap = fetchHeadFromServer(key);
			if (bitmap != null)
				putBitmap(key, bitmap);
			else {
				// No new head from the server: the local head file, if any, is read again.
				softBitmaps.remove(key);
				bitmap = loadCachedBitmap(key);
			}
			// Every registered callback is notified; a copy is walked, since requests may still add
			// callbacks meanwhile.
			for (BitmapCallback callback : new ArrayList<BitmapCallback>(callbacks)) {
				callback.onBitmapLoaded(key, bitmap);
			}
			// The task removes itself last, so a request that arrives after this starts a new
			// fetch instead of waiting on a finished task.
			manageTask(key, modeRemove, null);
		}
	}

	/**
	 * Tries each source in order, returns the first hit and caches it through putBitmap. The
	 * sources are the soft reference; a bundled drawable for "800" and AppConstants.TEAM_ID, and
	 * another for "901"; a third drawable for a key equal to a contact group id; otherwise the
	 * head PNG at getHeadPath. Returns null when none applies, including when the file does not
	 * decode.
	 */
	public Bitmap loadCachedBitmap(final String key) {
		if (softBitmaps.containsKey(key)) {
			// A key whose reference was cleared falls through to the other sources.
			Bitmap softBitmap = softBitmaps.get(key).get();
			if (softBitmap != null)
				return softBitmap;
		}
		if (key.equals("800")) {
			Bitmap bitmap = null;
			Drawable drawable = MyApplication.getInstance().getResources().getDrawable(R.drawable.oncon_team);
			if (drawable != null) {
				bitmap = ((BitmapDrawable)drawable).getBitmap();
				putBitmap(key, bitmap);
				return bitmap;
			}
		} else if (key.equals(AppConstants.TEAM_ID)) {
			Bitmap bitmap = null;
			Drawable drawable = MyApplication.getInstance().getResources().getDrawable(R.drawable.oncon_team);
			if (drawable != null) {
				bitmap = ((BitmapDrawable)drawable).getBitmap();
				putBitmap(key, bitmap);
				return bitmap;
			}
		} else if (key.equals("901")) {
			Bitmap bitmap = null;
			Drawable drawable = MyApplication.getInstance().getResources().getDrawable(R.drawable.head_901);
			if (drawable != null) {
				bitmap = ((BitmapDrawable)drawable).getBitmap();
				putBitmap(key, bitmap);
				return bitmap;
			}
		} else {
			Bitmap bitmap= null;
			ContactGroupDao contactGroupDao = new ContactGroupDao(AccountManager.getInstance().getUsername());
			if (contactGroupDao != null) {
				ArrayList contactGroupList = contactGroupDao.queryAll();
				if (contactGroupList != null) {
					Iterator<ContactGroup> iterator = contactGroupList.iterator();
					while (iterator.hasNext()) {
						ContactGroup contactGroup = iterator.next();
						// Group ids are compared as strings, so key "12" matches a group whose id
						// is 12.
						if (String.valueOf(contactGroup.id).equals(key)) {
							Drawable drawable = MyApplication.getInstance().getResources().getDrawable(R.drawable.enter_noti);
							if (drawable != null) {
								bitmap = ((BitmapDrawable)drawable).getBitmap();
								putBitmap(key, bitmap);
								return bitmap;
							}
						}
					}
				}
			}
			File cachedImageFile = new File(getHeadPath(key));
			if (cachedImageFile.exists()) {
				try {
					Bitmap dataBitmap = BitmapFactory.decodeFile(getHeadPath(key));
					if (dataBitmap != null) {
						putBitmap(key, dataBitmap);
						return dataBitmap;
					}
				} catch (Exception e) {
					Log.e(AppConstants.TAG, e.getMessage(), e);
				} catch (Error ecx) {
					Log.e(AppConstants.TAG, ecx.getMessage(), ecx);
				}
			}
		}
		return null;
	}

	/**
	 * Sends the stored timestamp for key's head to queryPhotoUploaded. When both status and flag
	 * are "0", it downloads the large photo, records the reply's timestamp through tagDao by
	 * updating the existing record or adding one, and returns the bitmap saved by saveHeadBitmap.
	 * When status is "0" and flag has any other value, it stores the sent timestamp again and
	 * returns null. Any other outcome, including a failed call or a JSON error, returns null.
	 */
	public Bitmap fetchHeadFromServer(final String key) {
		PerInfoHelper tagDao = new PerInfoHelper(MyApplication.getInstance().getApplicationContext(), AccountManager.getInstance().getUsername());
		PersonInfoData dbTag = tagDao.mobileFindPerson(key);
		OnconServiceClient client = new OnconServiceClient(MyApplication.getInstance().getApplicationContext());
		String timeTag = "";
		// The timestamp is sent empty when there is no record, no stored timestamp or no head file
		// on disk. A record whose file is missing is therefore reported the same as no record at
		// all.
		if (dbTag != null) {
			timeTag = dbTag.timestamp;
			if (timeTag == null)
				timeTag = "";
			else {
				File cachedImageFile = new File(getHeadPath(key));
				if (!cachedImageFile.exists())
					timeTag = "";
			}
		}
		JSONObject uploadJson = client.queryPhotoUploaded("1", key, timeTag, AccountManager.getInstance().getAccount());
		try {
			if (uploadJson != null) {
				String status = uploadJson.getString("status");
				String flag = uploadJson.getString("flag");
				if ("0".equals(status)) {
					if ("0".equals(flag)) {
						JSONObject headJson = client.queryContactPhotoLarge(key, "1", AccountManager.getInstance()
												.getAccount());
						if (headJson != null && "0".equals(status = headJson.getString("status"))) {
							String timestamp = headJson.getString("timestamp");
							if (dbTag != null)
								tagDao.updateTime(timestamp, key);
							else
								tagDao.add(key, "", timestamp);
							return saveHeadBitmap(key, headJson.getString("photo_content"));
						}
					} else {
						if (dbTag != null)
							tagDao.updateTime(timeTag, key);
						else
							tagDao.add(key, "", timeTag);
					}
				}
			}
		} catch (Exception e) {

		}
		return null;
	}

	//single取大头像
	public Bitmap fetchBigHeadFromServer(final String key) {
		PerInfoHelper tagDao = new PerInfoHelper(MyApplication.getInstance().getApplicationContext(), AccountManager.getInstance().getUsername());
		PersonInfoData dbTag = tagDao.mobileFindPerson(key);
		OnconServiceClient client = new OnconServiceClient(MyApplication.getInstance().getApplicationContext());
		String timeTag = "";
		if (dbTag != null) {
			timeTag = dbTag.bigHeadTimestamp;
			if (timeTag == null)
				timeTag = "";
			else {
				File cachedImageFile = new File(getBigHeadPath(key));
				if (!cachedImageFile.exists())
					timeTag = "";
			}
		}
		JSONObject uploadJson = client.queryPhotoUploaded("1", key, timeTag, AccountManager.getInstance().getAccount());
		try {
			if (uploadJson != null) {
				String status = uploadJson.getString("status");
				String flag = uploadJson.getString("flag");
				if ("0".equals(status)) {
					if ("0".equals(flag)) {
						JSONObject headJson = client.queryContactPhotoSmall(key, "1", AccountManager.getInstance().getAccount());
						if (headJson != null && "0".equals(status = headJson.getString("status"))) {
							String timestamp = headJson.getString("timestamp");
							if (dbTag != null) {
								tagDao.updateBigHeadTime(timestamp, key);
							} else {
								tagDao.insertBigHeadTime(key, "", timestamp);
							}
							return saveBigBitmap(key, headJson.getString("photo_content"));
						}
					} else {
						if (dbTag != null)
							tagDao.updateBigHeadTime(timeTag, key);
						else
							tagDao.insertBigHeadTime(key, "", timeTag);
					}
				}
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Builds the path root/package name/pic/head/key.png. The root is the external storage
	 * directory when PhoneUtils reports it mounted, and the app's files directory otherwise. The
	 * folder is created as a side effect. For example, key "123" with external storage mounted
	 * gives the external root, then the package name, then pic/head/123.png.
	 */
	public String getHeadPath(String key) {
		String path = "";
		if (PhoneUtils.isExternalStorageMounted())
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ MyApplication.getInstance().getApplicationContext().getPackageName() +
					File.separator + "pic" + File.separator + "head" + File.separator;
		else
			path = MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
					+ File.separator + MyApplication.getInstance().getApplicationContext().getPackageName() +
					File.separator + "pic" + File.separator + "head" + File.separator;
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		path += key + ".png";
		return path;
	}

	/**
	 * Uses the same layout as getHeadPath, under bigpic instead of pic.
	 */
	public String getBigHeadPath(String key) {
		String path = "";
		if (PhoneUtils.isExternalStorageMounted())
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ MyApplication.getInstance().getApplicationContext().getPackageName() +
					File.separator + "bigpic" + File.separator + "head" + File.separator;
		else
			path = MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()
					+ File.separator + MyApplication.getInstance().getApplicationContext().getPackageName() +
					File.separator + "bigpic" + File.separator + "head" + File.separator;
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		path += key + ".png";
		return path;
	}

	/**
	 * Decodes the Base64 photo at full size, replaces any file at the big-head path and returns
	 * the bitmap. Returns null when writing fails. Unlike saveHeadBitmap, it neither scales the
	 * photo down nor refreshes TimestampCache.
	 */
	public Bitmap saveBigBitmap(String key, String imageData) {
		byte[] data = Base64Util.decode(imageData);
		String headPath = getBigHeadPath(key);
		File toSavable = new File(headPath);
		// The old file is deleted before decoding, so data that does not decode leaves no file
		// behind; saveHeadBitmap does the same.
		if (toSavable.exists())
			toSavable.delete();
		//保存文件
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap != null) {
            try {
                StorageManager.getInstance().saveBitmap(headPath, bitmap);
            } catch (IOException e) {
            	return null;
            }
        }
		return bitmap;
	}

	/**
	 * Decodes the Base64 photo scaled down toward 180*180 pixels, writes it to the head path,
	 * refreshes TimestampCache for key and returns the bitmap. Returns null if decoding or writing
	 * fails.
	 */
	public Bitmap saveHeadBitmap(String key, String imageData) {
		byte[] data = Base64Util.decode(imageData);
		String headPath = getHeadPath(key);
		File toSavable = new File(headPath);
		if (toSavable.exists())
			toSavable.delete();
		//保存文件
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the image size into opts, which computeSampleSize then uses;
        // no pixels are decoded yet.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int sampleSize = DensityUtil.computeSampleSize(opts, -1, 180*180);
        // inSampleSize keeps every n-th pixel in each direction, so a value of 2 turns a 720x720
        // photo into 360x360.
        opts.inSampleSize = sampleSize;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap != null) {
            try {
                StorageManager.getInstance().saveBitmap(headPath, bitmap);
            } catch (IOException e) {
            	return null;
            }
            TimestampCache.getInstance().refresh(key);
        } else {
        	return null;
        }
		return bitmap;
	}

	/**
	 * Returns null for a null path or for a file that BitmapFactory cannot decode.
	 */
	public static Bitmap decodeFile(String file) {
		Bitmap bitmap = null;
		if (file != null) {
			Bitmap temp = BitmapFactory.decodeFile(file);
			if (temp != null)
				bitmap = temp;
		}
		return bitmap;
	}

	/**
	 * Holds at most 50 entries: at the 50th put the oldest key in keyOrder is evicted before
	 * adding; its bitmap is left to the garbage collector, since a view may still show it.
	 */
	public synchronized void putBitmap(String key, Bitmap value) {
		try {
			// keyOrder can hold keys that refresh or LoadTask already dropped from softBitmaps.
			// Removing such a key frees nothing, so the loop goes on until the size falls below
			// 50, and the isEmpty check stops it if keyOrder runs out first.
			while (softBitmaps.size() >= 50 && !keyOrder.isEmpty()) {
				softBitmaps.remove(keyOrder.remove(0));
			}
			// A repeated key moves to the end of keyOrder instead of being appended again.
			keyOrder.remove(key);
			keyOrder.add(key);
			softBitmaps.put(key, new SoftReference<Bitmap>(value));
		} catch (Exception e) {

		}
	}

	public void pause() {
		paused.set(true);
	}

	public void resume() {
		paused.set(false);
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public interface BitmapCallback {
		public void onBitmapLoaded(String key, Bitmap bitmap);
	}

	/**
	 * For a chat group known to MessageManager, composes the head from all its members through
	 * GroupHeadBitmapData. For any other id, loads the single avatar synchronously. The result is
	 * rounded to the headimageview_round_width dimension, and defaultBitmap replaces a null result
	 * or any exception.
	 */
	public Bitmap getHeadImage(String chatGroupId) {
		Bitmap bitmap = null;
		try {
			// 获取本地群成员头像
			SIXmppGroupInfo group = null;
			group = MessageManager.getInstance().getGroupInfo(chatGroupId);
			if (group != null) {
				bitmap = GroupHeadBitmapData.getInstance().loadHeadBitmap(chatGroupId, group.getAllMembers());
			} else {
				bitmap = AvatarCache.getInstance().getBitmap(chatGroupId);
			}
			bitmap = DensityUtil.toRoundBitmap(bitmap,
					MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.headimageview_round_width));
		} catch (Exception e) {
		}
		return bitmap != null ? bitmap : defaultBitmap;
	}
}
