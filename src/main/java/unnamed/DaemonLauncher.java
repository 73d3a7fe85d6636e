package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class DaemonLauncher {
	private static final String TAG = DaemonLauncher.class.getSimpleName();

	static void runDaemonCommand(Context context, Class<?> cls, int id) {
		String loc = context.getDir("bin", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "daemon";
		String stopPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "oncon"
				+ File.separator + "stop_file";
		StringBuilder sb = new StringBuilder();
		sb.append(loc);
		sb.append(" -p ");
		sb.append(context.getPackageName());
		sb.append(" -s ");
		sb.append(cls.getName());
		sb.append(" -t ");
		sb.append(id);
		sb.append(" -stop ");
		sb.append(stopPath);

		try {
			Log.d(TAG, sb.toString());
			Runtime.getRuntime().exec(sb.toString()).waitFor();
		} catch (IOException e) {
			Log.e(TAG, "start daemon error: " + e.getMessage());
		} catch (InterruptedException e) {
			Log.e(TAG, "start daemon error: " + e.getMessage());
		}
	}

	public static void startDaemonInBackground(Context context, final Class<?> cls, final int id) {

		Thread runThread = new Thread(new DaemonStarter(context, cls, id));
		runThread.start();
	}
}
