/*
 * Shows a chat picture with an optional audio clip. onCreate reads the file id, file path and
 * audio path from the intent; it shows the image from the local file if that exists, or else
 * downloads it to that path. ImageHandler lays out the downloaded image, and PlaybackHandler
 * starts audio, advances the seek bar and shows the replay icon. A one-second Timer drives the
 * progress and the isPlaying, remainingSecs and durationSecs fields hold the playback state. The
 * buttons save a copy to a public folder and trigger a media scan, or share the file through a
 * chooser.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidilbc.IlbcPlayer;
import com.ringdroid.soundfile.CheapAMR;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConstants;
import unnamed.TalkPicDownloadFinishListener;
import unnamed.PlayCompleteListener;
import unnamed.ShowImageTimerTask;

public class TalkPicImageShowActivity extends BaseActivity implements
        View.OnClickListener {
    private PhotoView photoView;
    private TextView replayIcon;
    private ProgressBar loadingBar;
    private Button backButton, saveButton, shareButton;
    private SeekBar seekBar;

    private Bitmap bitmap = null;
    private FileInputStream inputStream = null;
    private FileOutputStream outputStream = null;
    private String fileId, audioId, filePath;
    private int screenWidth, screenHeight;

    TimerTask progressTask;
    Timer progressTimer;
    private int remainingSecs = 0;
    /**
     * Clip length in whole seconds; remainingSecs counts down from it during playback.
     */
    private int durationSecs = 0;

    /**
     * Saved pictures are copied here on external storage, keeping their original file names.
     */
    static final String imageSaveDir = Environment
            .getExternalStorageDirectory()
            + "/"
            + AppConstants.APP_FOLDER + "/oncon/images/";

    private boolean isPlaying = false;
    /**
     * The player is static, so every instance of this screen shares it.
     */
    private static IlbcPlayer player = new IlbcPlayer();

    /**
     * Both handlers are created on the thread that builds the activity, so their messages are
     * handled on that thread's looper.
     */
    private PlaybackHandler playbackHandler = new PlaybackHandler();
    private ImageHandler imageHandler = new ImageHandler();

    public static ImageHandler getImageHandler(TalkPicImageShowActivity activity) {
        return activity.imageHandler;
    }

    public static PlaybackHandler getPlaybackHandler(TalkPicImageShowActivity activity) {
        return activity.playbackHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Must run before setContentView, which the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle bundle = getIntent().getExtras();
        fileId = bundle.getString("fileid");
        filePath = bundle.getString("filepath");
        audioId = bundle.getString("audioid");
        setContentView(R.layout.talkpicimageshow);
        backButton = (Button) findViewById(R.id.imageshow_back);
        saveButton = (Button) findViewById(R.id.imageshow_save);
        shareButton = (Button) findViewById(R.id.imageshow_share);
        seekBar = ((SeekBar) this.findViewById(R.id.talk_preview_seekbar));
        photoView = ((PhotoView) findViewById(R.id.talkimageshow_image));
        replayIcon = ((TextView) findViewById(R.id.talk_replay_icon));
        loadingBar = ((ProgressBar) findViewById(R.id.talk_progressbar));
        initClickListeners();
        // Computed before the seek bar maximum is set, so the bar spans the clip length in
        // seconds.
        durationSecs = getAudioDurationSeconds();
        remainingSecs = durationSecs;

        seekBar.setMax(durationSecs);
        if (filePath == null || filePath.equals("")){
            // With no path given, the image is expected in the temp folder under its file id.
            filePath = SIXmppMessage.FILE_TEMP_DIC+ fileId;
        }
        // Starts the audio as soon as the screen opens if an audio path was passed.
        refreshPlayback();
        File file = new File(filePath);
        // An empty file counts as missing, so it is downloaded again.
        if (file.exists() && file.length() > 0){
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            bitmap = BitmapFactory.decodeFile(filePath);
            photoView.setImageBitmap(bitmap);
            layoutImage();
        } else if (fileId != null){
            // The download writes to filePath, so its parent folder must exist first.
            File destFile = file.getParentFile();
            if(!destFile.exists()){
                destFile.mkdirs();
            }
            FastdfsFactory.create(this,FastdfsFactory.NetworkType.HTTP).download(fileId,filePath,new TalkPicDownloadFinishListener(this));
        }
    }

    private void initClickListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        replayIcon.setOnClickListener(this);
    }


    /**
     * Toggles playback: stops it if it is running, otherwise starts it when there is audio.
     */
    public void refreshPlayback() {
        if (isPlaying()) {
            stopPlayback();
        } else if (audioId != null) {
            startPlayback();
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void startPlayback() {
        // Message 0 starts the player through PlaybackHandler; the timer then runs
        // ShowImageTimerTask every 1000 ms, starting at once.
        playbackHandler.sendEmptyMessage(0);
        progressTask = new ShowImageTimerTask(this);
        this.progressTimer = new Timer();
        progressTimer.schedule(progressTask, 0, 1000);
    }

    public void stopPlayback() {
        // Message 2 is sent even when nothing is playing, so the replay icon comes back.
        playbackHandler.sendEmptyMessage(2);
        if (isPlaying) {
            isPlaying = false;
            // The countdown is reset so the next start runs the full length again.
            remainingSecs = durationSecs;
            player.stop();
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            if (progressTask != null) {
                progressTask = null;
            }
            seekBar.setProgress(0);
        }
    }

    public void pausePlayback() {
        playbackHandler.sendEmptyMessage(2);
        if (isPlaying) {
            isPlaying = false;
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            if (progressTask != null) {
                progressTask = null;
            }
            seekBar.setProgress(remainingSecs + 1);
        }
    }

    /**
     * The two messages are handled in order: the replay icon is shown, then one progress tick
     * runs.
     */
    public void resetPlayback() {
        playbackHandler.sendEmptyMessage(2);
        playbackHandler.sendEmptyMessage(1);
    }

    public int getAudioDurationSeconds() {
        int duration = 0;

        try {
            // The audio id is used as a file path; only .amr and .caf files give a length, and any
            // other file gives 0.
            String audioPath = this.audioId;
            if (!TextUtils.isEmpty(audioPath)) {
                File audioFile = new File(audioPath);
                if (audioFile.exists()) {
                    if (audioPath.endsWith(".amr")) {
                        try {
                            CheapAMR amr = new CheapAMR();
                            amr.ReadFile(audioFile);
                            // The count is of 5 ms AMR subframes, so 200 make 1 s. The division is
                            // integer, so ceil does nothing and partial seconds are dropped, e.g.
                            // 450 frames give 2.
                            double seconds = (double) (amr.getNumFrames() / 200);
                            duration = (int) Math.ceil(seconds);
                        } catch (FileNotFoundException e) {
                            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                        } catch (IOException e) {
                            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                        }
                    } else if (audioPath.endsWith(".caf")) {
                        // Integer division of the length less 68 bytes by 1900, e.g. a 19068-byte
                        // file gives (19068 - 68) / 1900 = 10.
                        duration = (int) Math.ceil((double) ((audioFile.length() - 68L) / 1900L));
                    }
                }
            }

            if (this.replayIcon != null) {
                // The length also becomes the replay icon label, e.g. "10s".
                this.replayIcon.setText(duration + "s");
                this.replayIcon.invalidate();
            }
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }

        return duration;
    }

    /**
     * Fits the image to the screen and swaps the loading bar for the seek bar and replay icon;
     * with no bitmap it returns early and the loading bar stays visible.
     */
    private void layoutImage() {
        photoView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp;
        if (bitmap == null) {
            return;
        }
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        // scale the image down to fit the screen
        int dstWidth = 0, dstHeight = 0;
        // An image that fits on both sides keeps its own size.
        if (originalWidth <= screenWidth && originalHeight <= screenHeight) {
            dstWidth = originalWidth;
            dstHeight = originalHeight;
            int widthOffset = (screenWidth - originalWidth) / 2;
            int heightOffset = (screenHeight - originalHeight) / 2;
        } else {

            float imageWScale = (float) originalWidth / (float) screenWidth;
            float imageHScale = (float) originalHeight / (float) screenHeight;
            // Dividing by the larger ratio makes both sides fit, e.g. a 2160x1920 image on a
            // 1080x1920 screen has ratios 2.0 and 1.0 and becomes 1080x960.
            float scaleRatio = imageWScale >= imageHScale ? imageWScale
                    : imageHScale;
            // Guards the division below against a zero ratio.
            if (scaleRatio <= 0) {
                scaleRatio = 1;
            }
            dstWidth = (int) (originalWidth / scaleRatio);
            dstHeight = (int) (originalHeight / scaleRatio);

            int widthOffset = (screenWidth - dstWidth) / 2;
            int heightOffset = (screenHeight - dstHeight) / 2;
        }


        lp = new RelativeLayout.LayoutParams(dstWidth, dstHeight);
        // The image sits between the control bar and the seek bar, centred horizontally.
        lp.addRule(RelativeLayout.BELOW, R.id.imageshow_controllerayout);
        lp.addRule(RelativeLayout.ABOVE, R.id.talk_preview_seekbar);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        photoView.setLayoutParams(lp);
        seekBar.setVisibility(View.VISIBLE);
        replayIcon.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.talk_replay_icon) {
            refreshPlayback();

        } else if (i == R.id.imageshow_back) {
            finish();

        } else if (i == R.id.imageshow_save) {
            if (filePath != null) {
                try {
                    File destPhoto = new File(filePath);
                    inputStream = new FileInputStream(destPhoto);
                    File destImageDir = new File(imageSaveDir);
                    if (!destImageDir.exists()) {
                        destImageDir.mkdirs();
                    }
                    String imageName = destPhoto.getName();
                    // An existing file with the same name is overwritten.
                    outputStream = new FileOutputStream(new File(imageSaveDir + imageName));
                    int readCount = -1;
                    byte[] output = new byte[1024];
                    while ((readCount = inputStream.read(output)) != -1) {
                        outputStream.write(output, 0, readCount);
                        outputStream.flush();

                    }
                    Toast.makeText(
                            TalkPicImageShowActivity.this,
                            getString(R.string.im_images_saveto) + imageSaveDir,
                            Toast.LENGTH_LONG).show();
                    // The media scan broadcast makes the copy visible to gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(new File(imageSaveDir + imageName))));
                } catch (FileNotFoundException e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                    Toast.makeText(this,
                            R.string.im_imageshow_save_failed,
                            Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (IOException e2) {
                    }
                }
            }
        } else if (i == R.id.imageshow_share) {
            File destFile = new File(filePath);
            if (destFile.exists()) {
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/*");
                    sendIntent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getString(R.string.im_imageshow_share_pic));
                    sendIntent
                            .putExtra(Intent.EXTRA_TITLE,
                                    getString(R.string.im_imageshow_share));
                    sendIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(destFile));
                    sendIntent.setType("image/*");
                    // The chooser is started as a new task.
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(sendIntent, getTitle()));
                } catch (Exception e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                    Toast.makeText(this,
                            R.string.im_imageshow_not_surpport,
                            Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(this,
                        R.string.im_imageshow_pic_not_exist,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (i == R.id.talk_replay_pause) {
            // Pauses when playing; otherwise shows the replay icon and runs one progress tick.
            if (isPlaying) {
                pausePlayback();
            } else {
                resetPlayback();
            }

        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the audio and timer so neither keeps running while the screen is not in front.
        stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The decoded bitmap is freed when the screen goes away.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        super.onDestroy();
    }



    public class PlaybackHandler extends Handler {
        /**
         * Gives code holding the handler a reference to the activity that owns it.
         */
        public final TalkPicImageShowActivity activity = TalkPicImageShowActivity.this;

        PlaybackHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 hides the replay icon, marks playback as running and starts the clip;
                // completion is reported to PlayCompleteListener with this handler.
                case 0:
                    if (audioId != null) {
                        replayIcon.setVisibility(View.GONE);
                        isPlaying = true;
                        player.play(audioId, new PlayCompleteListener(
                                this));
                    }
                    break;
                // Message 1 is one progress tick. For a 3 s clip the ticks set progress 0, then 2,
                // then 3 while remainingSecs falls to 0; the next tick cancels the timer, resets
                // remainingSecs to 3, sets 0 and leaves remainingSecs at 2.
                case 1:
                    if (remainingSecs <= 0) {
                        if (progressTimer != null) {
                            progressTimer.cancel();
                            progressTimer = null;
                        }
                        if (progressTask != null) {
                            progressTask = null;
                        }
                        seekBar.setProgress(0);
                        remainingSecs = durationSecs;
                    }
                    if (durationSecs - remainingSecs == 0) {
                        seekBar.setProgress(durationSecs - remainingSecs);
                    } else {
                        seekBar.setProgress(durationSecs - remainingSecs + 1);
                    }

                    remainingSecs--;
                    break;
                case 2:
                    // The replay icon comes back only after the image is laid out, which is when
                    // the loading bar is gone.
                    if (loadingBar.getVisibility() == View.GONE) {
                        replayIcon.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    public class ImageHandler extends Handler {
        private ImageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 2 reports a failed image load.
                case 2:
                    Toast.makeText(TalkPicImageShowActivity.this, R.string.im_imageshow_error, Toast.LENGTH_SHORT).show();
                    break;
                // Message 1 means the download finished: the file at filePath is decoded,
                // replacing and freeing any earlier bitmap, and laid out.
                case 1:
                    if (photoView != null) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            System.gc();
                        }
                        bitmap = BitmapFactory.decodeFile(filePath);
                        photoView.setImageBitmap(bitmap);
                        layoutImage();
                        photoView.invalidate();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
