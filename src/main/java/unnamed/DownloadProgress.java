package unnamed;

import android.widget.ProgressBar;

/**
 * 一个正在下载的应用及显示其进度的进度条
 */
public class DownloadProgress {
    /**
     * Both fields may be null until set.
     */
    public AppInfo app;
    public ProgressBar progressBar;
}
