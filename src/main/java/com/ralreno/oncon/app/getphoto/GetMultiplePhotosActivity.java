/*
 * Picks several images for a caller and hands their paths back through GetMultiplePhotos. onCreate
 * resets the shared FcEnterCache and starts FriendCicleSelectImageActivity with request code
 * 20010. onActivityResult reads the selection from FcEnterCache, not from the result intent, and
 * turns it into a list of file paths for returnPhotos. returnPhotos delivers that list on a worker
 * thread under a progress dialog and finishes the activity afterwards. FcEnterCache.images and
 * ImageListCache.images are static shared state; they are cleared after each picker result and
 * again in onDestroy.
 */
package com.ralreno.oncon.app.getphoto;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.ralreno.core.util.js.GetMultiplePhotos;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.FcEnterCache;
import unnamed.FcImageItem;
import unnamed.ImageListCache;
import unnamed.StringUtils3;

public class GetMultiplePhotosActivity extends BaseActivity {

    /**
     * Value of the "rate" extra, defaulting to "1"; here it is only forwarded to the picker.
     */
    public String rate;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_multiple_photos);
        // maxNum arrives as a string and becomes "9" when absent or empty. Integer.valueOf turns
        // it into the need_select count at launch, so a non-numeric value throws
        // NumberFormatException there.
        String limitNum = getIntent().getStringExtra("maxNum");
        rate = getIntent().getStringExtra("rate");
        if (TextUtils.isEmpty(limitNum)) {
            limitNum = "9";
        }
        if (TextUtils.isEmpty(rate)) {
            rate = "1";
        }
        // The selection is read back from FcEnterCache, so the cache is reset before launch to
        // keep images from an earlier session out of this result.
        FcEnterCache.init();
        FcEnterCache.images.clear();
        FcEnterCache.channel = "";
        Intent intent = new Intent(this, FriendCicleSelectImageActivity.class);
        intent.putExtra("need_select", Integer.valueOf(limitNum));
        intent.putExtra("show_limit_num", limitNum);
        intent.putExtra("channel", "jsapi_getphoto");
        intent.putExtra("showCamera", false);
        intent.putExtra("showVideo", false);
        intent.putExtra("rate", rate);
        startActivityForResult(intent, 20010);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (20010 == requestCode) {
                // Only entries with a non-empty path to an existing file are kept, so the list can
                // be shorter than the selection. Originals keep their path; other images are
                // compressed into a new timestamped file under the app's photos folder, and that
                // new path is returned instead.
                List<FcImageItem> array = FcEnterCache.getSelectedImages();
                List<String> photos = new ArrayList<>();
                if (array != null && array.size() > 0) {
                    for (FcImageItem item : array) {
                        if (item != null && !StringUtils3.isEmpty(item.path)) {
                            File file = new File(item.path);
                            if (file.exists()) {
                                if (item.original) {
                                    photos.add(item.path);
                                } else {
                                    String newPath = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR + "/oncon/photos/camera_" + System.currentTimeMillis() + ".jpg";
                                    File f = new File(newPath);
                                    ThumbnailUtils.createCompress(this, file, f);
                                    photos.add(newPath);
                                }
                            }
                        }
                    }
                    // The worker thread holds its own list of path strings, so clearing the caches
                    // right after delivery starts does not affect it.
                    returnPhotos(photos);
                    ImageListCache.images.clear();
                    FcEnterCache.images.clear();
                } else {
                    // An empty selection still reports back, with an empty list.
                    returnPhotos(photos);
                    ImageListCache.images.clear();
                    FcEnterCache.images.clear();
                }
            }
        } else if (resultCode == -1004) {
            returnPhotos(new ArrayList<String>());
            finish();
        } else {
            finish();
        }
    }

    /**
     * returnPhoto runs off the UI thread, and the dialog is hidden and the activity finished on
     * the UI thread only after returnPhoto returns.
     */
    public final void returnPhotos(final List<String> photos) {
        showProgressDialog(R.string.dealing_image, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetMultiplePhotos.getInstance(GetMultiplePhotosActivity.this, null).returnPhoto(photos);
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
