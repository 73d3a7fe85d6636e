/*
 * Shows one image file full screen and lets the user upload it or confirm it. The image path comes
 * from the "path" entry of the launching intent's "bundle" extra. onCreate looks up the views and
 * then calls readImagePath, which calls showBitmap to decode and display the file. The decoded
 * bitmap is kept in a field so that uploadImage can send its bytes later. left, right and res take
 * a View, which matches a click handler: left closes the screen, right starts the upload, and res
 * reports success and closes.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;

import java.io.File;

import unnamed.ApiResult;
import unnamed.ImageCacheUtil;
import unnamed.UploadFailRunnable;
import unnamed.UploadRequest;
import unnamed.UploadSuccessRunnable;

public class ShowImgActivity extends BaseActivity {

    public LinearLayout res_layout;
    public RelativeLayout relativeLayout;


    public ImageView showImg;

    public String imagePath;
    /**
     * Set only by showBitmap; stays null when the path is empty or the file cannot be decoded, and
     * uploadImage checks for that.
     */
    public Bitmap bitmap;

    public void left(View vi) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, because Android refuses window
        // features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_img);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        res_layout = (LinearLayout)findViewById(R.id.res_layout);
        relativeLayout = (RelativeLayout) findViewById(R.id.rela);
        showImg = (ImageView) findViewById(R.id.showImg);

        // This runs after the findViewById calls because showBitmap writes into showImg.
        readImagePath();

    }

    /**
     * The progress dialog is shown only when a bitmap is present; with a null bitmap only the
     * toast appears.
     */
    public final void uploadImage() {
        if (bitmap != null) {
            showProgressDialog(R.string.wait, false);

            // The upload runs off the main thread, and both outcomes go back through runOnUiThread
            // so the success and failure runnables can touch views.
            new Thread(() -> {
                ApiResult result = new UploadRequest(ShowImgActivity.this).
                        upload(ImageCacheUtil.toBytes(bitmap));
                // A null result also takes the failure path, so UploadFailRunnable can receive
                // null.
                if (result != null && result.getCode().equals("0")) {
                    ShowImgActivity.this.runOnUiThread(new UploadSuccessRunnable(ShowImgActivity.this));
                } else {
                    ShowImgActivity.this.runOnUiThread(new UploadFailRunnable(ShowImgActivity.this, result));
                }
            }).start();
        } else {
            Toast.makeText(ShowImgActivity.this, "图片错误", Toast.LENGTH_SHORT).show();
        }
    }

    public void res(View vi) {
        setResult(RESULT_OK);
        // res sets RESULT_OK and also sends an implicit broadcast with the action
        // "Face_RegisterSuccess" before closing.
        Intent intent = new Intent("Face_RegisterSuccess");
        sendBroadcast(intent);

        finish();
    }

    public void right(View vi) {
        uploadImage();
    }

    public final void readImagePath() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            // With the empty default, a missing "path" key leaves imagePath empty, so showBitmap
            // does nothing.
            imagePath = bundle.getString("path", "");
            Log.error("ShowImgActivity", imagePath);
        }
        showBitmap();
    }

    public final void showBitmap() {
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            // decodeFile returns null for a missing or undecodable file.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                Log.error("ShowImgActivity", bitmap.getByteCount());
            }
            // This is called even when decoding gave null, which leaves the ImageView with no
            // image.
            showImg.setImageBitmap(bitmap);
        }
    }
}
