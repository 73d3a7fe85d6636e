package unnamed;

import android.content.Context;

class DaemonStarter implements Runnable {
	private final Context context;
	private final Class cls;
	private final int id;

	DaemonStarter(Context context, Class cls, int id) {
		this.context = context;
		this.cls = cls;
		this.id = id;
	}

	@Override
	public void run() {
		DirectoryHelper.createDirectory(this.context, "bin", "daemon");
		DaemonLauncher.runDaemonCommand(this.context, this.cls, this.id);
	}
}
