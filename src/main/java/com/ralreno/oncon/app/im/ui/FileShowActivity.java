/*
 * Shows a single file from a chat message and lets the user open it or download it. onCreate reads
 * the url, name and path extras. A file counts as present only if it exists and is non-empty,
 * either at the given path or at the temp directory joined with the url; if neither holds and a
 * url is given, it starts a download. Download progress and completion arrive as broadcasts, which
 * finishNoti filters by local path and turns into FileHandler messages. Those messages rewrite the
 * button label, and onClick reads that label back to decide whether to open the file or retry.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import unnamed.FileDownloadThread;
import unnamed.FileOpenIntents;
import unnamed.StringUtils2;

public class FileShowActivity extends BaseActivity{


    /**
     * Per-instance handler that applies label changes: code 1 means finished, 2 means failed and 3
     * carries a progress label in obj.
     */
    private FileHandler handler = new FileHandler();
    TextView nameView;
    TextView buttonView;
    Fastdfs fastdfs;
    private String url;
    private String fileName;
    private String localPath;
    /**
     * Read once at construction; onClick compares the button text against these exact strings, so
     * the label doubles as the download state.
     */
    String openText = MyApplication.getInstance().getString(R.string.open_file);
    String retryText = MyApplication.getInstance().getString(R.string.download_fail_retry);
    String downloadingText = MyApplication.getInstance().getString(R.string.downloading);
    /**
     * Shared by every instance and keyed by local path, so reopening the screen for a file whose
     * entry is present starts no second thread.
     */
    public static HashMap<String,Thread> downloadThreads = new HashMap<String,Thread>();
    OnNotiReceiver downloadedReceiver;
    OnNotiReceiver downloadingReceiver;

    public FileShowActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        IntentFilter downloadedFilter = new IntentFilter();
        downloadedFilter.addAction("ONCON_DOWNLOADED_FILE");
        downloadedReceiver = new OnNotiReceiver();
        downloadedReceiver.addListener("ONCON_DOWNLOADED_FILE", this);
        // Both receivers are paired with unregisterReceiver calls in onDestroy.
        registerReceiver(downloadedReceiver, downloadedFilter);
        IntentFilter downloadingFilter = new IntentFilter();
        downloadingFilter.addAction("ONCON_DOWNLOADING_FILE");
        downloadingReceiver = new OnNotiReceiver();
        downloadingReceiver.addListener("ONCON_DOWNLOADING_FILE", this);
        registerReceiver(downloadingReceiver, downloadingFilter);
        // The launching intent must carry "url", "name" and "path" extras.
        Bundle extras = getIntent().getExtras();
        url = extras.getString("url");
        fileName = extras.getString("name");
        localPath = extras.getString("path");
        setContentView(R.layout.fileshow);
        nameView = (TextView)findViewById(R.id.fileshow_name);
        nameView.setText(fileName);
        buttonView = (TextView)findViewById(R.id.fileshow_btn);
        boolean downloaded = false;
        File f = null;
        // The caller's path is tried first and wins when it names a non-empty file.
        if(!StringUtils2.isEmpty(localPath)) {
            f = new File(localPath);
            if(f.exists() && f.length() > 0) {
                downloaded = true;
            }
        }
        if(!downloaded) {
            // localPath is overwritten here, so the download target, the map key and the broadcast
            // filter in finishNoti all use the temp path.
            localPath =  SIXmppMessage.FILE_TEMP_DIC+url;
            f = new File(localPath);
            if(f.exists() && f.length() >0) {
                downloaded = true;
            }
        }

        if(downloaded) {
            buttonView.setText(openText);
        } else {
            if(!StringUtils2.isEmpty(url)) {
                // The url is appended to the temp directory and may contain folders, so the parent
                // tree is created before downloading.
                File parent = f.getParentFile();
                if(!parent.exists()) {
                    parent.mkdirs();
                }
                fastdfs = FastdfsFactory.create(this, FastdfsFactory.NetworkType.HTTP);
                startDownload();
            }
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.common_title_TV_left) {
            finish();
        }
       else  if (i == R.id.fileshow_btn) {
            if(openText.equals(buttonView.getText())) {
                try {
                    startActivity(FileOpenIntents.createViewIntent(localPath));
                } catch(Exception e) {
                    toastToMessage(R.string.cant_open_file);
                }
            } else if(!downloadingText.equals(buttonView.getText()) && retryText.equals(buttonView.getText())) {
                startDownload();
            }
        }
    }

    private void startDownload() {
        // The label is set even when a thread for this path already exists, so a reopened screen
        // shows progress until the next broadcast updates it.
        buttonView.setText(downloadingText);
        if(!downloadThreads.containsKey(localPath)) {
            FileDownloadThread t = new FileDownloadThread(this);
            downloadThreads.put(localPath,t);
            t.start();
        }
    }

    /**
     * These static accessors let code that holds only the activity reference read its url, path
     * and handler.
     */
    public static String getUrl(FileShowActivity activity) {
        return activity.url;
    }

    public static String getLocalPath(FileShowActivity activity) {
        return activity.localPath;
    }

    public static FileHandler getHandler(FileShowActivity activity) {
        return activity.handler;
    }


    public class FileHandler extends Handler {

        private FileHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    buttonView.setText(openText);
                    break;
                case 2:
                    buttonView.setText(retryText);
                    break;
                case 3:
                    buttonView.setText((String)msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void finishNoti(String msg) {
        // Broadcast text is "action|localPath", and progress broadcasts add "|total|done".
        String[] msgArr = msg.split("\\|");
        // Broadcasts for other files are ignored.
        if(localPath.equals(msgArr[1])) {
            if("ONCON_DOWNLOADED_FILE".equalsIgnoreCase(msgArr[0])) {
                handler.sendEmptyMessage(1);
            } else if("ONCON_DOWNLOADING_FILE".equalsIgnoreCase(msgArr[0])) {
                try {
                    String total = msgArr[2];
                    String perStr = msgArr[3];
                    DecimalFormat df = new DecimalFormat("0%");
                    Float totalFloat = Float.parseFloat(total);
                    Float perFloat = Float.parseFloat(perStr);
                    // Example: total "200" and done "50" give 0.25, which the "0%" pattern formats
                    // as "25%". A missing field or a number that fails to parse sends code 2 and
                    // shows the retry label.
                    String percent = df.format(perFloat / totalFloat);
                    handler.obtainMessage(3, downloadingText + "(" + percent + ")").sendToTarget();
                }catch(Exception e) {
                    handler.sendEmptyMessage(2);
                }

            }
        }

    }

    @Override
    protected void onDestroy()

    {
        unregisterReceiver(downloadedReceiver);
        unregisterReceiver(downloadingReceiver);
        super.onDestroy();

    }
}
