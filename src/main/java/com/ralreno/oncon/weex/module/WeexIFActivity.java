/*
 * Acts as a short-lived bridge screen between WeexIFInstance and the app's pickers. onCreate reads
 * the method extra and opens the album picker, the camera screen or the file selector for a
 * result. onActivityResult maps the request code back to the matching result method, which hands
 * the outcome to the WeexIFInstance singleton, then hides the progress dialog and finishes on the
 * UI thread. The single-argument result methods call the singleton on a new background thread,
 * while the two-argument overloads call it on the current thread. Album items and camera paths are
 * read from static holders and cleared once read.
 */
package com.ralreno.oncon.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralreno.camera.CameraIMActivity;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ImageFilterActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.app.im.ui.FileSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.CameraHelper;
import unnamed.StringSetHolder;
import unnamed.FcEnterCache;
import unnamed.FcImageItem;
import unnamed.ImageListCache;

public class WeexIFActivity extends BaseActivity {
    /**
     * Set by showCameraView so that both camera result methods can pass it back along with the
     * captured path.
     */
    public String type;

    /**
     * Only the value "1" has an effect: it makes a capture under codes 1 or 1001 be reprocessed in
     * place.
     */
    public String rate;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.debug("wtf", requestCode + "         " + resultCode + "          " + data);
        if (resultCode == Activity.RESULT_OK) {
            String fileName = null;
            // Codes 1 and 1001 mean a camera capture whose photo path comes from CameraHelper.
            // When rate is "1", the thumbnail call writes its result over the original file.
            if (requestCode == 1 || requestCode == 1001) {
                fileName = CameraHelper.getPhotoPath();
                File f = new File(fileName);
                if (f.exists() && "1".equals(rate)) {
                    ThumbnailUtils.createImageThumbnail(fileName, fileName, 1, false);
                }
                if (!f.exists()) {
                    toastToMessage(getString(R.string.camera) + getString(R.string.fail));
                    return;
                }
            }

            if (requestCode == 1 || requestCode == 2) {
                Intent intent = new Intent(this, ImageFilterActivity.class);
                intent.putExtra("image_path", fileName);
                startActivityForResult(intent, 3);
            }

            if (20010 == requestCode) { // album
                List<FcImageItem> list = FcEnterCache.getSelectedItems();
                if (list != null && list.size() > 0) {
                    // Whatever getSelectedItems returns, the background thread reads this copy, so
                    // the cache clears just below cannot reach it.
                    List<FcImageItem> listCamera = new ArrayList<FcImageItem>();
                    listCamera.addAll(list);
                    showAlbumViewResult(listCamera);
                    // Clearing both caches after the hand-off means the next album session starts
                    // empty.
                    ImageListCache.images.clear();
                    FcEnterCache.cachedItems.clear();
                }
            } else if (10007 == requestCode) { // camera
                Set<String> list = StringSetHolder.names;
                if (list != null && list.size() > 0) {
                    // Only the first name the set's iterator yields is used; a null or empty set
                    // reports an empty path instead.
                    showCameraViewResult(list.iterator().next());
                } else {
                    showCameraViewResult("");
                }
                // Nulling the holder keeps a later capture from picking up this name again.
                StringSetHolder.names = null;
            } else if (10008 == requestCode) { // file selection
                showSelectFileViewResult(data.getStringExtra("path"));
            }

        } else {
            // On cancel or failure each picker still sends an empty result so the page callback
            // fires. finish is also called at once here, in addition to the one the result methods
            // post later on the UI thread.
            if (10007 == requestCode) {
                showCameraViewResult("");
            } else if (20010 == requestCode) {
                // Unlike the other two branches, album cancel uses the two-argument overload,
                // which calls returnShowAlbumView with a null list on this thread and so reports
                // status "0".
                showAlbumViewResult(null, "");
            } else if (10008 == requestCode) {
                showSelectFileViewResult("");
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_getphoto);

        String method = getIntent().getStringExtra(WeexIFInstance.REQ_PARAM_METHOD);

        // Names are compared ignoring case. A method matching none of the three opens nothing, and
        // the activity just shows its layout.
        if (WeexIFInstance.FUNC_SHOWALBUMVIEW.equalsIgnoreCase(method)) {
            showAlbumView();
        } else if (WeexIFInstance.FUNC_SHOWCAMERAVIEW.equalsIgnoreCase(method)) {
            showCameraView();
        } else if (WeexIFInstance.FUNC_SHOWSELECTFILEVIEW.equalsIgnoreCase(method)) {
            showSelectFileView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 相册
     */
    public void showAlbumView() {
        // 9 is used when the caller put no maxNum extra.
        int maxNum = getIntent().getIntExtra("maxNum", 9);
        String isSupportVideo = getIntent().getStringExtra("isSupportVideo");
        FcEnterCache.init();
        // The shared picker cache is reset before launch so that an earlier selection or content
        // is not carried into this one.
        FcEnterCache.cachedItems.clear();
        FcEnterCache.content = "";

        Intent intent = new Intent(this, FriendCicleSelectImageActivity.class);
        intent.putExtra("need_select", maxNum);
        intent.putExtra("channel", "jsapi_getphotofile");
        intent.putExtra("showCamera", false);
        // Video is allowed unless the value is "no" in any letter case: "NO" hides video, while
        // "yes" or a missing extra (null) shows it.
        boolean showVideo = !"no".equalsIgnoreCase(isSupportVideo);
        intent.putExtra("showVideo", showVideo);
        startActivityForResult(intent, 20010);
    }

    /**
     * 上传图片或视频
     */
    public void showCameraView() {

        Intent intent = new Intent(this, CameraIMActivity.class);
        intent.putExtra("willUpload", false);
        type = getIntent().getStringExtra("type");
        // Maps type to the camera's mode, ignoring case: "image" gives 257, "video" gives 258, and
        // anything else, null included, gives 259.
        intent.putExtra("type", ("image".equalsIgnoreCase(type) ? 257 : ("video".equalsIgnoreCase(type) ? 258 : 259)));
        startActivityForResult(intent, 10007);
    }

    /**
     * 选择文件
     */
    public void showSelectFileView() {
        Intent i = new Intent(this, FileSelectActivity.class);
        startActivityForResult(i, 10008);
    }

    /**
     * Runs the singleton callback on the calling thread, here the UI thread from onActivityResult,
     * before posting the finish.
     */
    private void showAlbumViewResult(final List<FcImageItem> listImage, String status) {
        showProgressDialog(R.string.dealing_image, false);
        if (WeexIFInstance.getInstance() != null) {
            WeexIFInstance.getInstance().returnShowAlbumView(listImage);
        }
        // Any throwable from hideProgressDialog is caught so that it cannot stop finish from
        // running.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    hideProgressDialog();
                }  catch (Throwable e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    private void showCameraViewResult(String path, String status) {
        showProgressDialog(R.string.dealing_image, false);
        if (WeexIFInstance.getInstance() != null) {
            WeexIFInstance.getInstance().returnShowCameraView(path, type);
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    hideProgressDialog();
                }  catch (Throwable e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
    }

    private void showSelectFileViewResult(final String path) {
        showProgressDialog(R.string.dealing_image, false);
        // The singleton's thumbnail and file work runs off the UI thread. Only hiding the dialog
        // and finishing are posted back, because both touch the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WeexIFInstance.getInstance() != null) {
                    WeexIFInstance.getInstance().returnShowSelectFileView(path);
                }
                WeexIFActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideProgressDialog();
                        }  catch (Throwable e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Used after a successful album pick. The list passed in is the private copy made in
     * onActivityResult.
     */
    private void showAlbumViewResult(final List<FcImageItem> listImage) {
        showProgressDialog(R.string.dealing_image, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WeexIFInstance.getInstance() != null) {
                    WeexIFInstance.getInstance().returnShowAlbumView(listImage);
                }
                WeexIFActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideProgressDialog();
                        }  catch (Throwable e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * The path may be "" after a cancel or an empty capture. type is read from the field on the
     * background thread, as showCameraView set it.
     */
    private void showCameraViewResult(final String path) {
        showProgressDialog(R.string.dealing_image, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WeexIFInstance.getInstance() != null) {
                    WeexIFInstance.getInstance().returnShowCameraView(path, type);
                }
                WeexIFActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hideProgressDialog();
                        }  catch (Throwable e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                });
            }
        }).start();
    }
}
