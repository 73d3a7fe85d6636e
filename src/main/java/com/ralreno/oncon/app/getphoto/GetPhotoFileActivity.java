/*
 * Obtains one image for a caller and hands its path to GetPhotoFile. The "source" extra picks the
 * route: "0" opens the picker without hiding the camera, "1" opens it with showCamera false, "2"
 * opens the camera through CameraFileUtils, and any other value launches nothing. onActivityResult
 * turns the camera or picker outcome into one path for showResult. showResult delivers the path on
 * a worker thread and then finishes the activity. The static FcEnterCache and ImageListCache
 * selections are cleared after a picker result and in onDestroy.
 */
package com.ralreno.oncon.app.getphoto;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.ralreno.core.util.js.GetPhotoFile;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;

import java.io.File;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CameraFileUtils;
import unnamed.CameraHelper;
import unnamed.FcEnterCache;
import unnamed.FcImageItem;
import unnamed.ImageListCache;
import unnamed.StringUtils3;

/***
 * 拍照返回文件
 */
public class GetPhotoFileActivity extends BaseActivity {

    /**
     * Value of the "rate" extra, defaulting to "1". It is forwarded to the picker, and when it
     * equals "1" camera shots are passed through createImageThumbnail.
     */
    public String rate;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_getphoto);
        String  source = getIntent().getStringExtra("source");
        rate = getIntent().getStringExtra("rate");
        // A missing or empty source falls back to "0", the picker route.
        if (TextUtils.isEmpty(source)){
            source = "0";
        }
        if (TextUtils.isEmpty(rate)){
            rate = "1";
        }
        if ("0".equalsIgnoreCase(source)) {
            FcEnterCache.init();
            FcEnterCache.images.clear();
            FcEnterCache.channel = "";
            Intent intent = new Intent(this, FriendCicleSelectImageActivity.class);
            // need_select and show_limit_num are both 1, so only one image can be chosen. The
            // result is still read back from FcEnterCache.
            intent.putExtra("need_select", 1);
            intent.putExtra("show_limit_num", "1");
            intent.putExtra("channel", "jsapi_getphotofile");
            intent.putExtra("showVideo",false);
            intent.putExtra("rate",rate);
            startActivityForResult(intent, 20010);
        } else if ("1".equalsIgnoreCase(source)) { //从相册获取
            FcEnterCache.init();
            FcEnterCache.images.clear();
            FcEnterCache.channel = "";
            Intent intent = new Intent(this, FriendCicleSelectImageActivity.class);
            intent.putExtra("need_select", 1);
            intent.putExtra("show_limit_num", "1");
            intent.putExtra("channel", "jsapi_getphotofile");
            intent.putExtra("showCamera", false);
            intent.putExtra("showVideo",false);
            intent.putExtra("rate", rate);
            startActivityForResult(intent, 20010);
        } else if ("2".equalsIgnoreCase(source)) {
            // Request code 1 matches one of the two camera codes that onActivityResult accepts.
            CameraFileUtils.openCamera(this, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request codes 1 and 1001 both mean a camera shot whose file path is held by
            // CameraHelper.
            if (requestCode == 1
                    || requestCode == 1001) {

                String imagePath =  CameraHelper.getImagePath();
                File f = new File(imagePath);
                // With rate "1" the shot goes through createImageThumbnail with the same path as
                // both arguments; with any other rate the file is reported untouched.
                if (f.exists() && "1".equals(rate)) {
                    ThumbnailUtils.createImageThumbnail(imagePath, imagePath, 1, false);
                }
                // A missing camera file shows a failure toast and returns without calling
                // showResult.
                if (!f.exists()) {
                    toastToMessage(getString(R.string.camera) + getString(R.string.fail));
                    return;
                }
                showResult(imagePath);
            } else if (requestCode == 3) {
                showResult(data.getStringExtra("imagepath"));
            }
            // This check is separate from the camera branches; only request code 20010 reaches the
            // picker handling.
            if (20010 == requestCode) {
                List<FcImageItem> array = FcEnterCache.getSelectedImages();
                if (array != null && array.size() > 0) {
                    // Only the first selected item is used. An original keeps its path. Otherwise
                    // a timestamped path under the app's photos folder is built,
                    // createImageThumbnail is called with that path and the item's path, and the
                    // new path is reported.
                    FcImageItem item = array.get(0);
                    if (item != null && !StringUtils3.isEmpty(item.path)) {
                        File file = new File(item.path);
                        if (file.exists()) {
                            if (item.original) {
                                showResult(item.path);
                            } else {
                                String newPath = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR + "/oncon/photos/camera_" + System.currentTimeMillis() + ".jpg";
                                ThumbnailUtils.createImageThumbnail(newPath, item.path, 1, false);
                                showResult(newPath);
                            }
                        }
                    }
                    ImageListCache.images.clear();
                    FcEnterCache.images.clear();
                } else {
                    // An empty selection reports an empty path.
                    showResult("");
                    ImageListCache.images.clear();
                    FcEnterCache.images.clear();
                }
            }
        } else if (resultCode == -1004) {
            showResult("");
            finish();
        } else {
            finish();
        }
    }

    /**
     * returnPhoto runs on a worker thread; the dialog is hidden and the activity finished on the
     * UI thread once returnPhoto returns.
     */
    public final void showResult(final String path) {
        showProgressDialog(R.string.dealing_image, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetPhotoFile.getInstance(GetPhotoFileActivity.this, null).returnPhoto(path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageListCache.images.clear();
        FcEnterCache.images.clear();
    }
}
