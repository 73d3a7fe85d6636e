/*
 * Serves invite templates from a per-account local store and fetches missing ones in the
 * background. fetchData returns the stored template or null at once. On a miss it queues a
 * LoadThread on a ten-thread pool, which stores a successful result under the same key and passes
 * it to the callback. initStore must run before fetchData, because cache is only set there.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 邀请模板的本地缓存与后台加载
 *
 */
public class InviteTemplateLoader extends BaseAppHelper {
	
	private ExecutorService executor;
	VideoConfDao cache;
	
	public InviteTemplateLoader(Context context) {
		super(context);
		executor = Executors.newFixedThreadPool(10);
	}
	
	@Override
	public void initStore() {
		cache = new VideoConfDao(AccountManager.getInstance().getAccountKey());
	}

	@Override
	public void afterInit() {

	}
	
	public InviteTemplate fetchData(String key, String requestKey, VideoConfLoaderCallback loaderCallback) {
		InviteTemplate target = cache.queryVideoConf(key);
		if(target == null){
			LoadThread thread = new LoadThread(key, requestKey, loaderCallback);
			// Each miss queues its own request, so repeated calls for one key before the first
			// load finishes fetch it again.
			executor.execute(thread);
		}

		return target;
	}
	
	class LoadThread extends Thread {
		VideoConfLoaderCallback callback;
		String key;
		String requestKey;
		public LoadThread(String key, String requestKey, VideoConfLoaderCallback callback){
			this.callback = callback;
			this.key = key;
			this.requestKey = requestKey;
		}

		@Override
		public void run() {
			OnconServiceClient api = new OnconServiceClient(context);
			ApiResult result = api.getInviteTemplate(requestKey);
			String stat = result.getStatus();
			// Only status "0" counts as success; any other status, or data that is not an
			// InviteTemplate, ends the load without calling back.
			if ("0".equals(stat)) {
				if (result.getData() != null && result.getData() instanceof InviteTemplate) {
					new VideoConfDao(AccountManager.getInstance().getAccountKey()).insertVideoConf((InviteTemplate)result.getData(), key);
					if(callback != null){
						// onLoaded runs on the pool thread, not on the thread that called
						// fetchData.
						callback.onLoaded((InviteTemplate) result.getData());
					}
				}
			}
		}
		
	}
	
	/**
	 * True only when msg is non-empty and contains the fixed marker substring anywhere.
	 */
	public static boolean containsMarker(String msg) {
		if (!TextUtils.isEmpty(msg) && msg.indexOf("1b5764c3687efbdf") >= 0) {
			return true;
		}
		return false;
	}
	
	public interface VideoConfLoaderCallback {
		void onLoaded(InviteTemplate result);
	}
}
