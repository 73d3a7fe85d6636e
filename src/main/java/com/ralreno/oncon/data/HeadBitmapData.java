/*
 * Loads, caches and refreshes avatar bitmaps keyed by a mobile or account id, served through the
 * instance that getInstance creates on first use. A read first tries a bounded cache of soft
 * references, then built-in drawables for a few fixed ids or enterprise codes, then a PNG under
 * the pic/head folder. When an update check is asked for, loadHeadBitmap or loadAndCallbackWhenUpd
 * queue one HeadBitmapUpdateThread per normalized mobile on a three-worker pool. That task asks
 * the server through ConfRequest, rewrites the file and database record, reloads the cache and
 * notifies callbacks. The thread map and the cache key list are changed only inside synchronized
 * methods of this instance.
 */
package com.ralreno.oncon.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.db.OrgHelper;
import com.ralreno.oncon.data.db.PerInfoHelper;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AvatarCache;
import unnamed.Base64Util;
import unnamed.BitmapFileWriter;
import unnamed.CircleManager;
import unnamed.ConfRequest;
import unnamed.DeviceSettingsUtil;
import unnamed.FileDownloader;
import unnamed.ImageCacheUtil;
import unnamed.AppConfig;
import unnamed.StringUtils3;

public class HeadBitmapData {

	/**
	 * Fallback that getBitmap4Noti returns when no avatar can be produced; it is decoded once from
	 * the im_online drawable in the constructor.
	 */
	public Bitmap defaultBM;

	public static final int MAP_CAPACITY = 50;

	/**
	 * Cache keys in least-recently-put order, oldest first, and putBitmapIntoMap evicts from the
	 * front. The synchronized putBitmapIntoMap is the only method here that changes this list.
	 */
	public ArrayList<String> keys = new ArrayList<String>();
	/**
	 * Soft references let the runtime clear bitmaps under memory pressure. A cleared entry stays
	 * in the map until it is evicted or overwritten, and loadHeadBitmapFromFile treats it as a
	 * miss and reloads.
	 */
	public Map<String, SoftReference<Bitmap>> mBitmapMap;
	/**
	 * Holds at most one pending update task per normalized mobile. A second request for the same
	 * mobile joins the existing task's callbacks instead of queuing another, and each task removes
	 * its own entry when it finishes.
	 */
	public Map<String, HeadBitmapUpdateThread> mThreads;

	public static HeadBitmapData instance;

	/**
	 * Runs the HeadBitmapUpdateThread tasks POOL_CAPACITY at a time; further tasks wait in the
	 * executor's queue.
	 */
	public ExecutorService pool;
	public ExecutorService pool2;
	public static final int POOL_CAPACITY = 3;

	/**
	 * Decodes the fallback bitmap and creates both fixed pools, so the first getInstance call
	 * needs MyApplication to be set up already.
	 */
	public HeadBitmapData() {
		defaultBM = BitmapFactory.decodeResource(MyApplication
				.getInstance().getResources(), R.drawable.im_online);
		mBitmapMap = Collections
				.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		mThreads = Collections
				.synchronizedMap(new HashMap<String, HeadBitmapUpdateThread>());
		pool = Executors.newFixedThreadPool(POOL_CAPACITY);
		pool2 = Executors.newFixedThreadPool(POOL_CAPACITY);

	}

	/**
	 * Despite the name, this returns a decoded bitmap, not a path. It reads the file named exactly
	 * by mobile, with no extension, in oncon/cstmzip, on external storage when a card is mounted
	 * and under the app files directory otherwise, and it creates the folder if absent. A decoded
	 * bitmap goes straight into mBitmapMap without passing through putBitmapIntoMap, so it is not
	 * added to keys. Returns null when the file is missing or does not decode.
	 */
	public Bitmap getCSTMBitmapLocalPath(String mobile) {
		String dirPath;
		if (DeviceSettingsUtil.isSdCardMounted()) {
			dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ MyApplication.getInstance().getPackageName()
					+ File.separator + "oncon" + File.separator + "cstmzip"
					+ File.separator;
		} else {
			dirPath = MyApplication
					.getInstance().getApplicationContext()
					.getFilesDir()
					.getAbsolutePath()
					+ File.separator
					+ MyApplication.getInstance().getApplicationContext()
							.getPackageName() + File.separator + "oncon" + File.separator + "cstmzip" + File.separator;
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String filePath = dirPath + mobile;
		if (new File(filePath).exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap != null) {
				mBitmapMap.put(mobile, new SoftReference<Bitmap>(bitmap));
				return bitmap;
			}
		}
		return null;
	}

	/**
	 * Builds the small-avatar path and creates its folder as a side effect. For mobile "123" the
	 * result ends in <package>/pic/head/123.png, under external storage when a card is mounted and
	 * under the app files directory otherwise. loadHeadBitmapFromFile, the update task and
	 * downloadAvatar all use this path, so changing it moves every small avatar.
	 */
	public static String getBitmapLocalPath(String mobile) {
		String dirPath;
		if (DeviceSettingsUtil.isSdCardMounted()) {
			dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ MyApplication.getInstance().getApplicationContext()
							.getPackageName() + File.separator + "pic" + File.separator + "head" + File.separator;
		} else {
			dirPath = MyApplication
					.getInstance().getApplicationContext()
					.getFilesDir()
					.getAbsolutePath()
					+ File.separator
					+ MyApplication.getInstance().getApplicationContext()
							.getPackageName() + File.separator + "pic" + File.separator + "head" + File.separator;
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dirPath + mobile + ".png";
	}

	/**
	 * Uses the same scheme for the large avatar, but the folders differ by storage: pic/bighead on
	 * external storage and bigpic/head under the files directory. checkHeadBitmapUpdate deletes
	 * this file whenever a new avatar arrives.
	 */
	public static String getBigBitmapLocalPath(String mobile) {
		String dirPath;
		if (DeviceSettingsUtil.isSdCardMounted()) {
			dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ MyApplication.getInstance().getApplicationContext()
							.getPackageName() + File.separator + "pic" + File.separator + "bighead" + File.separator;
		} else {
			dirPath = MyApplication
					.getInstance().getApplicationContext()
					.getFilesDir()
					.getAbsolutePath()
					+ File.separator
					+ MyApplication.getInstance().getApplicationContext()
							.getPackageName() + File.separator + "bigpic" + File.separator + "head" + File.separator;
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dirPath + mobile + ".png";
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static HeadBitmapData getInstance() {
		if (instance == null) {
			instance = new HeadBitmapData();
		}
		return instance;
	}

	/**
	 * Treats its argument as a file path and decodes it unchanged, with no rounding. Returns null
	 * for a null path or a file that does not decode.
	 */
	public static Bitmap loadRoundBitmapFromFile(String mobile) {
		if (mobile == null) {
			return null;
		}

		Bitmap bmp = BitmapFactory.decodeFile(mobile);

		if (bmp != null) {
			return bmp;
		} else {
			return null;
		}
	}

	/**
	 * Decodes Base64 image data, writes it as the small avatar file and refreshes AvatarCache for
	 * that mobile. The old file is deleted first, so a failed decode or write leaves no file
	 * rather than the previous avatar.
	 */
	private Bitmap saveBitmapToLocal(String mobile, String imgData) {
		Bitmap bitmap = null;
		byte[] bytes = Base64Util.decode(imgData);
		String localPath = getBitmapLocalPath(mobile);
		File localFile = new File(localPath);
		if (localFile.exists()) {
			localFile.delete();
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, so the sample size can be picked before any
		// pixels are allocated; the second pass below then decodes at that size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inSampleSize = ImageCacheUtil.calculateInSampleSize(options,
				-1, 32400);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		if (bitmap == null) {
			return null;
		}
		try {
			BitmapFileWriter.getInstance().write(localPath, bitmap);
		} catch (IOException e) {
			return null;
		}

		AvatarCache.getInstance().refresh(mobile);
		return bitmap;
	}

	/**
	 * Downloads the URL in photoFId to the small avatar path for userId after deleting any old
	 * file. If either argument is empty, nothing is fetched and only a debug line is logged.
	 */
	private void downloadAvatar(String userId, String photoFId) {
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(photoFId)) {
			FileDownloader task = new FileDownloader();
			task.path = getBitmapLocalPath(userId);
			task.url = photoFId;
			File localFile = new File(task.path);
			if (localFile.exists()) {
				localFile.delete();
			}
			// remove a partially written file when the download fails
			if (!task.download() && localFile.exists()) {
				localFile.delete();
			}
		} else {
			Log.debug("HeadBitmapData.downloadAvatar.mobile:" + userId + ";avatarUrl:" + photoFId + ";");
		}
	}

	/**
	 * Makes blocking server calls, so in this class it is called from HeadBitmapUpdateThread.run.
	 * It returns false at once when AppConfig.enableHeadUpdate is off. It returns true only when a
	 * non-empty image list was received and stored. Any exception ends the check with false, since
	 * updated is set last inside the try.
	 */
	public boolean checkHeadBitmapUpdate(String mobile) {
		boolean updated = false;
		if (AppConfig.enableHeadUpdate) {
			PerInfoHelper perInfoHelper = new PerInfoHelper(MyApplication
					.getInstance().getApplicationContext(), AccountData.getInstance()
					.getUsername());
			PersonInfoData personInfo = perInfoHelper
					.mobileFindPerson(mobile);
			ConfRequest re = new ConfRequest(MyApplication
					.getInstance().getApplicationContext());
			String timeStamp = "";
			// The stored timestamp is sent only when a record exists, its timestamp is not null,
			// and the small file is still on disk. Otherwise an empty timestamp goes out.
			if(personInfo != null){
				timeStamp = personInfo.timestamp;
				if(timeStamp != null){
					String localPath = getBitmapLocalPath(mobile);
					File localFile = new File(localPath);
					if(!localFile.exists()){
						timeStamp = "";
					}
				} else {
					timeStamp = "";
				}
			}
			JSONObject jsonObject = re.checkHeadUpdate("1", mobile, timeStamp, AccountData.getInstance().getSessionId());
			if (jsonObject != null) {
				try {
					String status = jsonObject.getString("status");
					String flag = jsonObject.getString("flag");
					// Status "0" means the check succeeded. Flag "0" leads to fetching the image
					// list; any other flag only stores the timestamp.
					if("0".equals(status)){
						if("0".equals(flag)){
							JSONObject _jsonObject = re.getHeadImages(mobile, "1", AccountData.getInstance().getSessionId());
							if (_jsonObject != null) {
								status = _jsonObject.getString("status");
								if("0".equals(status)){
									// Only an image list with entries counts as an update, and the
									// response's own timestamp replaces the one that was sent.
									if(_jsonObject.has("imglist") && _jsonObject.getJSONArray("imglist").length()>0){
										JSONArray jsonArray = _jsonObject.getJSONArray("imglist");
										timeStamp = _jsonObject.getString("timestamp");
										String bigContent = "";
										String smallContent = "";
										// Content with sizetype "1" goes into the large field and
										// "2" into the small one. If a type repeats, the last
										// entry wins, and a missing type stays empty.
										for (int i = 0; i < jsonArray.length(); i++) {
											_jsonObject = jsonArray.getJSONObject(i);
											String sizeType = _jsonObject.getString("sizetype");
											if("1".equals(sizeType)){
												bigContent = _jsonObject.getString("photo_content");
											}else if("2".equals(sizeType)){
												smallContent = _jsonObject.getString("photo_content");
											}
										}
										if(personInfo != null){
											perInfoHelper.updateAvatar(mobile, bigContent, timeStamp, smallContent, timeStamp);
										}else{
											perInfoHelper.add(mobile, "", bigContent, timeStamp, smallContent, timeStamp);
										}
										// The sizetype "1" content is passed as the download URL
										// for the small avatar file.
										downloadAvatar(mobile, bigContent);
										AvatarCache.getInstance().refresh(mobile);
										// The large file is deleted so it is not shown alongside
										// the new avatar; updated is set even if the download
										// failed.
										String localPath = getBigBitmapLocalPath(mobile);
										File localFile = new File(localPath);
										if(localFile.exists()){
											localFile.delete();
										}
										updated = true;
									}
								}
							}
						}else{
							// Here the flag is not "0": no images are fetched, and the record only
							// gets the timestamp that was sent, which may be empty.
							if(personInfo != null){
								perInfoHelper.updateTime(timeStamp, mobile);
							}else{
								perInfoHelper.add(mobile, "", timeStamp);
							}
						}
					}
				} catch (Throwable tr) {
				}

			}
		}
		return updated;
	}

	/**
	 * Returns a round avatar for a notification. A group id gets the composite from
	 * GroupHeadBitmapData, and any other id gets the cached or stored personal avatar with no
	 * update check. Exceptions are swallowed: if rounding throws, the unrounded bitmap is kept,
	 * and a null result falls back to defaultBM.
	 */
	public Bitmap getBitmap4Noti(String mobile) {
		Bitmap bitmap = null;
		try{
			SIXmppGroupInfo groupInfo = CircleManager.getInstance().getGroupInfo(
					mobile);
			if (groupInfo != null) {
				bitmap = GroupHeadBitmapData.getInstance().loadHeadBitmap(mobile,groupInfo.getAllMembers());
			} else {
				bitmap = getInstance()
						.loadHeadBitmapWithoutCheckUpdate(mobile);
			}
			bitmap = ImageCacheUtil
					.toRound(
							bitmap,
							MyApplication
									.getInstance()
									.getResources()
									.getDimensionPixelSize(
											R.dimen.headimageview_round_width));
		}catch(Exception e){

		}
		if (bitmap == null) {
			bitmap = defaultBM;
		}
		return bitmap;
	}

	/**
	 * With checkUpd, this queues or joins an update task and returns null. A task created here
	 * sets callBackUpd, so its callbacks fire only if the server reported a new avatar; if a task
	 * for the mobile already exists, the callback joins it and that task's own flag decides. The
	 * ids "800" and AppConfig.SPECIAL_ID_2, compared before normalizing, and the checkUpd=false
	 * path return the stored bitmap at once without calling the callback. A null or empty mobile
	 * returns null.
	 */
	synchronized public Bitmap loadAndCallbackWhenUpd(String mobile,
			boolean checkUpd, LoadHeadBitmapCallback callback) {
		Bitmap bitmap = null;
		if(mobile == null || mobile.equals("")){
			return bitmap;
		}

		if(checkUpd){
			String headMobile = StringUtils3.normalizeMobile(mobile);
			if("800".equals(mobile)){
				bitmap = loadHeadBitmapFromFile(mobile);
				return bitmap;
			}else if(mobile.equals(AppConfig.SPECIAL_ID_2)){
				bitmap = loadHeadBitmapFromFile(mobile);
				return bitmap;
			}else{
				HeadBitmapUpdateThread thread = threadDataOper(headMobile,
						THREAD_DATA_OPER_GET, null);
				boolean eq = true;
				if (thread == null) {
					thread = new HeadBitmapUpdateThread(headMobile);
					thread.callBackUpd = true;
					threadDataOper(headMobile, THREAD_DATA_OPER_PUT, thread);
					eq = false;
				}
				if (callback != null) {
					thread.addCallback(callback);
				}
				// Only a newly created task is submitted; an existing one was already submitted
				// when it was created.
				if (eq) {
				} else {
					threadDataOper(headMobile, THREAD_DATA_OPER_START, null);
				}
				return null;
			}
		}else{
			mobile = StringUtils3.normalizeMobile(mobile);
			bitmap = loadHeadBitmapFromFile(mobile);
			return bitmap;
		}
	}

	/**
	 * Without checkUpd, this normalizes the mobile, loads from cache or file and calls the
	 * callback at once with the result, which may be null. With checkUpd, "800" and
	 * AppConfig.SPECIAL_ID_2 are answered the same way. Any other id gets an update task whose
	 * callbacks fire on a pool thread when it finishes, even when nothing changed, and this call
	 * returns null. It shares the instance lock with threadDataOper, so the get-then-put of a task
	 * cannot interleave with another load.
	 */
	synchronized public Bitmap loadHeadBitmap(String mobile, boolean checkUpd,
			LoadHeadBitmapCallback callback) {
		Bitmap bitmap = null;
		if(mobile == null || mobile.equals("")){
			return bitmap;
		}

		if(checkUpd){
			if("800".equals(mobile)){
				bitmap = loadHeadBitmapFromFile(mobile);
				if (callback != null) {
					callback.headBitmapLoaded(mobile, bitmap);
				}
				return bitmap;
			}else if(mobile.equals(AppConfig.SPECIAL_ID_2)){
				bitmap = loadHeadBitmapFromFile(mobile);
				if (callback != null) {
					callback.headBitmapLoaded(mobile, bitmap);
				}
				return bitmap;
			}else{
				String headMobile = StringUtils3.normalizeMobile(mobile);
				HeadBitmapUpdateThread thread = threadDataOper(headMobile,
						THREAD_DATA_OPER_GET, null);
				boolean eq = true;
				if (thread == null) {
					thread = new HeadBitmapUpdateThread(
							StringUtils3.normalizeMobile(mobile));
					threadDataOper(StringUtils3.normalizeMobile(mobile),
							THREAD_DATA_OPER_PUT, thread);
					eq = false;
				}
				if (callback != null) {
					thread.addCallback(callback);
				}
				if (eq) {
				} else {
					threadDataOper(StringUtils3.normalizeMobile(mobile),
							THREAD_DATA_OPER_START, null);
				}
				return null;
			}
		}else{
			bitmap = loadHeadBitmapFromFile(StringUtils3
					.normalizeMobile(mobile));
			if (callback != null) {
				callback.headBitmapLoaded(
						StringUtils3.normalizeMobile(mobile), bitmap);
			}
			return bitmap;
		}
	}

	/**
	 * Checks the soft-reference cache first, then resolves the id in order. "800" and
	 * AppConfig.SPECIAL_ID_2 get the oncon_team drawable, "901" gets head_901, an id equal to a
	 * stored organization's enter_code gets enter_noti, and anything else is decoded from
	 * getBitmapLocalPath. Each hit is cached through putBitmapIntoMap. Returns null when the file
	 * is missing or does not decode; mobile must not be null, since it is compared with equals.
	 */
	public Bitmap loadHeadBitmapFromFile(String mobile) {
		if (mBitmapMap.containsKey(mobile)) {
			SoftReference<Bitmap> ref = mBitmapMap.get(mobile);
			Bitmap bitmap = ref.get();
			if (bitmap != null){
				return bitmap;
			}
		}
		Bitmap bitmap = null;


		if (mobile.equals("800")) {
			Drawable drawable = MyApplication.getInstance()
					.getResources().getDrawable(R.drawable.oncon_team);
			if (drawable != null) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
				putBitmapIntoMap(mobile, bitmap);
				return bitmap;
			}
		} else if (mobile.equals(AppConfig.SPECIAL_ID_2)) {
			Drawable drawable = MyApplication.getInstance()
					.getResources().getDrawable(R.drawable.oncon_team);
			if (drawable != null) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
				putBitmapIntoMap(mobile, bitmap);
				return bitmap;
			}
		} else if (mobile.equals("901")) {
			Drawable drawable = MyApplication
					.getInstance().getResources()
					.getDrawable(R.drawable.head_901);
			if (drawable != null) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
				putBitmapIntoMap(mobile, bitmap);
				return bitmap;
			}
		} else {
			OrgHelper orgHelper = new OrgHelper(AccountData
					.getInstance().getUsername());
			// Reads every organization of the logged-in account from the database on each cache
			// miss for an ordinary id.
			ArrayList<Orgnization> organizationList = orgHelper.findAll();
            if (organizationList != null) {
                // enterprise accounts share a fixed notification icon
                for (Orgnization org : organizationList) {
                    if (org.enter_code.equals(mobile)) {
                        Drawable drawable = MyApplication.getInstance()
                                .getResources().getDrawable(R.drawable.enter_noti);
                        if (drawable != null) {
                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                            putBitmapIntoMap(mobile, bitmap);
                            return bitmap;
                        }
                    }
                }
            }
            String filePath = getBitmapLocalPath(mobile);
            if (new File(filePath).exists()) {
				// Decoding failures, including Errors such as running out of memory, are logged
				// and end in null.
				try {
					bitmap = BitmapFactory.decodeFile(filePath);
					if (bitmap != null) {
						putBitmapIntoMap(mobile, bitmap);
						return bitmap;
					}
				} catch (Exception e) {
					Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
				} catch (Error e) {
					Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
				}
            } else {
                return null;
            }
		}
		return null;
	}

	/**
	 * Calls loadHeadBitmap with no update check and no callback, so it normalizes the mobile and
	 * reads cache or file synchronously.
	 */
	public Bitmap loadHeadBitmapWithoutCheckUpdate(String mobile) {
		return loadHeadBitmap(mobile, false, null);
	}

	/**
	 * Keeps at most MAP_CAPACITY tracked entries in least-recently-put order. Example: with 50
	 * entries, putting a 51st mobile first drops keys[0] and its bitmap, leaving 49, and then adds
	 * the new one, giving 50 again. The loop also stops when keys is empty, so entries put into
	 * mBitmapMap without keys cannot make it spin. Exceptions are ignored and leave the bitmap
	 * uncached.
	 */
	public synchronized void putBitmapIntoMap(String mobile, Bitmap bitmap) {
		try{
			// evict the oldest entry once the cache is full
			while (mBitmapMap.size() >= MAP_CAPACITY && !keys.isEmpty()) {
				String mMobile = keys.remove(0);
				mBitmapMap.remove(mMobile);
			}
			// Re-putting an existing mobile moves its keys entry to the end instead of adding a
			// second one.
			keys.remove(mobile);
			keys.add(mobile);
			mBitmapMap.put(mobile, new SoftReference<Bitmap>(bitmap));
		}catch(Exception e){

        }
    }

	public final int THREAD_DATA_OPER_GET = 0;
	public final int THREAD_DATA_OPER_PUT = 1;
	public final int THREAD_DATA_OPER_REMOVE = 2;
	public final int THREAD_DATA_OPER_START = 3;

	/**
	 * Single synchronized entry point for mThreads. GET returns the task or null, PUT returns the
	 * task it replaced, and REMOVE returns the removed one. START hands the stored task to pool
	 * and returns null; although the task is a Thread, a pool worker runs it as a plain Runnable.
	 */
	public synchronized HeadBitmapUpdateThread threadDataOper(String mobile,
			int operator, HeadBitmapUpdateThread mHeadBitmapUpdateThread) {
		HeadBitmapUpdateThread ret = null;
		switch (operator) {
		case THREAD_DATA_OPER_GET:
			ret = mThreads.get(mobile);
			break;
		case THREAD_DATA_OPER_PUT:
			ret = mThreads.put(mobile, mHeadBitmapUpdateThread);
			break;
		case THREAD_DATA_OPER_REMOVE:
			ret = mThreads
					.remove(mobile);
			break;
		case THREAD_DATA_OPER_START:
			if (mThreads.containsKey(mobile)) {
				Thread thread = mThreads.get(mobile);
				pool.execute(thread);
			}
			break;
		}
		return ret;
	}

	/**
	 * One avatar refresh for one normalized mobile, run by pool. It removes itself from mThreads
	 * at the end, so a later request creates a new task.
	 */
	public class HeadBitmapUpdateThread extends Thread {

		public String mobile = null;
		public ArrayList<LoadHeadBitmapCallback> mCallbacks;
		/**
		 * When true, callbacks fire only if checkHeadBitmapUpdate reported a new avatar; only
		 * loadAndCallbackWhenUpd sets it.
		 */
		public boolean callBackUpd = false;

		public HeadBitmapUpdateThread(String mobile) {
			this.mobile = mobile;
			this.mCallbacks = new ArrayList<LoadHeadBitmapCallback>();
		}

		public void addCallback(LoadHeadBitmapCallback callback) {
			mCallbacks.add(callback);
		}

		/**
		 * The server check runs first, so the file read afterwards sees any new download. The file
		 * is decoded whether or not anything changed, and a missing or undecodable file removes
		 * the cached entry instead of keeping the old bitmap. Callbacks run on the pool thread, so
		 * a receiver that touches views must switch to the main thread itself.
		 */
		@Override
		public void run() {
			this.setPriority(2);
			boolean isUpd = checkHeadBitmapUpdate(mobile);

			String filePath = getBitmapLocalPath(mobile);
			Bitmap bitmap = null;
			if(new File(filePath).exists()) {
				try {
					bitmap = BitmapFactory.decodeFile(filePath);
				} catch (Error e) {
					Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
				}
			}
			if (bitmap != null) {
				putBitmapIntoMap(mobile, bitmap);
			} else {
				mBitmapMap.remove(mobile);
			}

			// every registered callback is notified; a copy is walked, since callers may still add
			// callbacks meanwhile
			if(callBackUpd){
				if(isUpd){
					for (LoadHeadBitmapCallback callback : new ArrayList<LoadHeadBitmapCallback>(mCallbacks)) {
						callback.headBitmapLoaded(mobile, bitmap);
					}
				}
			}else{
				for (LoadHeadBitmapCallback callback : new ArrayList<LoadHeadBitmapCallback>(mCallbacks)) {
					callback.headBitmapLoaded(mobile, bitmap);
				}
			}
			// Removal comes after the callbacks, so requests made during the run join this task
			// rather than starting a second one.
			threadDataOper(mobile, THREAD_DATA_OPER_REMOVE, null);
		}
	}

	/**
	 * Receives the mobile and the loaded bitmap, which may be null when no avatar exists. For
	 * update tasks it is called on a pool worker thread.
	 */
	public interface LoadHeadBitmapCallback {
		public abstract void headBitmapLoaded(String mobile, Bitmap bitmap);
	}


	/**
	 * The flag is only set and cleared here. Nothing in this class reads paused or waits on
	 * pauseLock, so pausing affects only code that checks getPause and waits on getPauseLock.
	 */
	public final AtomicBoolean paused = new AtomicBoolean();
	public final Object pauseLock = new Object();

	public void pause() {
		paused.set(true);
	}


	/**
	 * The flag is cleared before notifyAll, so a woken waiter that rechecks it sees false.
	 * notifyAll must hold the lock, hence the synchronized block.
	 */
	public void resume() {
		paused.set(false);
		synchronized (pauseLock) {
			pauseLock.notifyAll();
		}
	}

	public AtomicBoolean getPause() {
		return paused;
	}

	public Object getPauseLock() {
		return pauseLock;
	}

	/**
	 * Decodes the Base64 data at full size, with no sampling, and writes it to
	 * getBigBitmapLocalPath after deleting any old file. Returns null if the data does not decode
	 * or the write fails, and then no large file remains. Unlike saveBitmapToLocal, it does not
	 * refresh AvatarCache.
	 */
	public Bitmap saveBigBitmapToLocal(String mobile, String imgData) {
		Bitmap bitmap = null;
		byte[] bytes = Base64Util.decode(imgData);
        String bigPath = getBigBitmapLocalPath(mobile);
        File localFile = new File(bigPath);
        if (localFile.exists()) {
            localFile.delete();
        }
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		if (bitmap == null) {
			return null;
		}
		try {
			BitmapFileWriter.getInstance().write(bigPath, bitmap);
		} catch (IOException e) {
			return null;
		}
		return bitmap;
	}
}
