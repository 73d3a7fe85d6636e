/*
 * Shows one image full screen in portrait, either from a local path or after downloading it by
 * file id when that file is missing or empty. onCreate decodes an existing file at once. Otherwise
 * it starts a FastDFS HTTP download with a DownloadFinishListener. ImageHandler's what 1 later
 * decodes and lays out the file, while what 2 shows an error toast. bitmap is shared by both paths
 * and is recycled before each replacement and in onDestroy. The buttons close, save through
 * DensityUtil, or share the file through a chooser.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.widget.photoview.PhotoView;

import java.io.File;

import unnamed.AppConstants;
import unnamed.DensityUtil;
import unnamed.DownloadFinishListener;

/**
 * 图片显示
 */
public class ImageShowActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private Button saveButton;
    private Button shareButton;

    // 显示图片的面板
    private PhotoView photoView;
    /**
     * Full display size read in onCreate; layoutImage centres and scales the image against it.
     */
    private int screenWidth;
    private int screenHeight;
    // 显示图片
    private Bitmap bitmap = null;
    // 读取提示
    private ViewGroup progressLayout;
    private String filePath;
    private String fileId;

    public class ImageHandler extends Handler {

        private ImageHandler() {}

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 decodes filePath again, replacing any earlier bitmap, and does nothing if
                // the views are not yet bound.
                case 1:
                    if (photoView != null) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            System.gc();
                        }
                        bitmap = decodeSampled();
                        photoView.setImageBitmap(bitmap);
                        layoutImage();
                        photoView.invalidate();
                    }
                    break;
                case 2:
                    toastToMessage(R.string.im_imageshow_error);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }

    private ImageHandler handler = new ImageHandler();

    public static ImageHandler getHandler(ImageShowActivity activity) {
        return activity.handler;
    }

    /** Decodes filePath at a sample size that keeps it under the pixel cap. */
    private Bitmap decodeSampled() {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The first pass only reads dimensions into opts, so the sample size is chosen without
        // allocating pixels; the cap passed is 960*1024*2 = 1,966,080.
        BitmapFactory.decodeFile(filePath, opts);
        opts.inSampleSize = DensityUtil.computeSampleSize(opts,
                -1, 960 * 1024 * 2);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, opts);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置屏幕只能为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 传递参数
        Bundle bundle = getIntent().getExtras();
        // Keys are the lowercase "fileid" and "filepath", and requestWindowFeature above must run
        // before setContentView.
        fileId = bundle.getString("fileid");
        filePath = bundle.getString("filepath");
        setContentView(R.layout.imageshow);
        progressLayout = (ViewGroup) findViewById(R.id.imageshow__progressbar_layout);
        photoView = (PhotoView) findViewById(R.id.imageshow_image);
        backButton = (Button) findViewById(R.id.imageshow_back);
        saveButton = (Button) findViewById(R.id.imageshow_save);
        shareButton = (Button) findViewById(R.id.imageshow_share);
        bindClickListeners();

        // An empty path defaults to the temp folder plus the file id, which is also where the
        // download writes.
        if (filePath == null || filePath.equals("")) {
            filePath = SIXmppMessage.FILE_TEMP_DIC + fileId;
        }

        File file = new File(filePath);
        // A zero-length file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            bitmap = decodeSampled();
            photoView.setImageBitmap(bitmap);
            layoutImage();

        } else if (fileId != null) {
            // Parent folders are created so the download can write to filePath.
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            FastdfsFactory.create(this, FastdfsFactory.NetworkType.HTTP).download(
                    fileId, filePath, new DownloadFinishListener(this));
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * 图片位置
     */
    private void layoutImage() {
        try {
            // 设置图片对齐
            photoView.setVisibility(View.VISIBLE);
            // If decoding failed, bitmap is null, the exception is caught below and the progress
            // layout is not hidden.
            int nImageWidth = bitmap.getWidth();
            int nImageHeight = bitmap.getHeight();
            int left, top;
            // An image that fits is centred at its own size. A larger one is divided by the larger
            // of its two ratios so that both sides fit.
            if (nImageWidth <= screenWidth && nImageHeight <= screenHeight) {
                left = (screenWidth - nImageWidth) / 2;
                top = (screenHeight - nImageHeight) / 2;
            } else {
                float widthRatio = (float) nImageWidth / screenWidth;
                float heightRatio = (float) nImageHeight / screenHeight;
                float zoom = widthRatio >= heightRatio ? widthRatio : heightRatio;
                if (zoom <= 0) {
                    zoom = 1.0f;
                }
                // The float result is truncated back to int. Example: screen 1080x1920 and image
                // 2160x1920 give ratios 2.0 and 1.0, so zoom 2 and size 1080x960, placed at left
                // 0, top 480.
                nImageWidth /= zoom;
                nImageHeight /= zoom;
                left = (screenWidth - nImageWidth) / 2;
                top = (screenHeight - nImageHeight) / 2;
            }
            // These params only take effect if photoView sits in an AbsoluteLayout.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(nImageWidth, nImageHeight,
                    left, top);
            photoView.setLayoutParams(params);
            progressLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View view) {
        int btn_id = view.getId();
        if (btn_id == R.id.imageshow_back) {
            finish();
        } else if (btn_id == R.id.imageshow_save) {
            if (filePath != null) {
                DensityUtil.saveImage(this, filePath, DensityUtil.IMAGE_SAVE_DIR);
            }
        } else if (btn_id == R.id.imageshow_share) {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            this.getString(R.string.im_imageshow_share_pic));
                    intent.putExtra(Intent.EXTRA_TITLE,
                            this.getString(R.string.im_imageshow_share));
                    Uri u = Uri.fromFile(file);
                    intent.putExtra(Intent.EXTRA_STREAM, u);
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(intent, getTitle()));
                } catch (Exception e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                    toastToMessage(R.string.im_imageshow_not_surpport);
                }
            } else {
                toastToMessage(R.string.im_imageshow_pic_not_exist);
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
    protected void onDestroy() {
        // Releases the decoded pixels before teardown, skipping recycle if they were already
        // recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        super.onDestroy();
    }
}
