/*
 * Starts an AsyncTask either on the shared thread pool or on the serial executor, choosing the
 * call by API level.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**可以控制并行还是串行的AsyncTask执行器
 */
public class AsyncTaskExecutor {
	
	/**并行执行*/
	public static <P> void execute(AsyncTask<P , ?, ?> task, P... params) {
		// This public entry always passes true, so tasks started here run on the thread pool on
		// Honeycomb and later.
		executeTask(task, true, params);
	}
	
	/**
	 * 
	 * @param parallel 是否并行，true 并行。
	 */
	private static <P> void executeTask(AsyncTask<P , ?, ?> task, boolean parallel, P... params) {
		// Below Honeycomb executeOnExecutor does not exist, so the plain execute call is used and
		// the parallel flag has no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            HoneycombExecutor.executeOnExecutor(task, parallel, params);
        } else {
            task.execute(params);
        }
	}
	
	static class HoneycombExecutor {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public static <P> void executeOnExecutor(AsyncTask<P , ?, ?> task, boolean parallel, P... params) {
            task.executeOnExecutor(parallel ? AsyncTask.THREAD_POOL_EXECUTOR : AsyncTask.SERIAL_EXECUTOR, params);
        }
    }
}
