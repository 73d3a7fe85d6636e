package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class ProcessKiller {

	// 杀死守护程序（app_bin）和 :daemon 进程
	public static void killDaemonProcesses(Context context) {
		try {
			int main_pid = findMainProcessPid(context);
			if (main_pid != 0) {
				android.os.Process.killProcess(main_pid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			int daemon_pid = findDaemonPid(context);
			if (daemon_pid != 0) {
				android.os.Process.killProcess(daemon_pid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int findMainProcessPid(Context context) {
		BufferedReader in = null;
		Process process = null;
		int pid = 0;
		try {
			process = Runtime.getRuntime().exec("ps");
			in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.contains(context.getPackageName()) && line.contains("app_bin")) {
					String pidStr = "";
					int count = 0;
					StringTokenizer tok = new StringTokenizer(line);
					// the PID is the second column of the ps output
					while (tok.hasMoreTokens()) {
						++count;
						pidStr = tok.nextToken();
						if (count == 2) {
							break;
						}
					}
					if (!TextUtils.isEmpty(pidStr)) {
						pid = Integer.parseInt(pidStr);
					}
					return pid;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {

			}
		}
		return pid;
	}

	private static int findDaemonPid(Context context) {
		BufferedReader in = null;
		Process process = null;
		int pid = 0;
		try {
			process = Runtime.getRuntime().exec("ps");
			in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.contains(context.getPackageName()) && line.contains(":daemon")) {
					String pidStr = "";
					int count = 0;
					StringTokenizer tok = new StringTokenizer(line);
					// the PID is the second column of the ps output
					while (tok.hasMoreTokens()) {
						++count;
						pidStr = tok.nextToken();
						if (count == 2) {
							break;
						}
					}
					if (!TextUtils.isEmpty(pidStr)) {
						pid = Integer.parseInt(pidStr);
					}
					return pid;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {

			}
		}
		return pid;
	}
}
