/*
 * Opens an image picker or the camera depending on the "source" extra, then turns the picked or
 * captured image into a result. Request codes 1 and 1001 are treated as camera results and read
 * the path kept by CameraFileUtils. Picker results come back under 200100 and are read from the
 * shared ImageSelectionHolder. Code 1 goes on to ImageFilterActivity, whose result returns under
 * 3. processImage hands the final path to a ReturnPhotoRunnable on a new thread, and any result
 * other than RESULT_OK finishes the activity.
 */
package com.ralreno.oncon.app.getphoto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ImageFilterActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;

import java.io.File;
import java.util.List;

import unnamed.CameraFileUtils;
import unnamed.ImageItem;
import unnamed.ImageSelectCache;
import unnamed.ImageSelectionHolder;
import unnamed.PendingIdHolder;
import unnamed.ReturnPhotoRunnable;
import unnamed.StringUtils2;

/**
 * 附件选择图片界面
 */

public class GetPhotoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_getphoto);

        String type = getIntent().getStringExtra("source");

        // A missing or empty "source" extra is treated as "0", the picker that uses the
        // "btn_im_image" channel.
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        // The comparisons ignore case. Sources "0" and "1" differ only in the "channel" extra. A
        // value other than 0, 1 or 2 launches nothing.
        if ("0".equalsIgnoreCase(type)) {
            // The picker reads and writes the shared ImageSelectionHolder and ImageSelectCache, so
            // earlier selections and the folder name are cleared before it opens.
            ImageSelectionHolder.selectedImages.clear();
            ImageSelectCache.selectedKeys.clear();
            ImageSelectCache.folderName = "";
            Intent intent = new Intent(GetPhotoActivity.this,
                    FriendCicleSelectImageActivity.class);
            // These extras ask the picker for a single selection, with the limit passed as the
            // string "1".
            intent.putExtra("need_select", 1);
            intent.putExtra("show_limit_num", "1");
            intent.putExtra("channel", "btn_im_image");
            startActivityForResult(intent, 200100);
        } else if ("1".equalsIgnoreCase(type)) {

            ImageSelectionHolder.selectedImages.clear();
            ImageSelectCache.selectedKeys.clear();
            ImageSelectCache.folderName = "";
            Intent intent = new Intent(GetPhotoActivity.this,
                    FriendCicleSelectImageActivity.class);
            intent.putExtra("need_select", 1);
            intent.putExtra("show_limit_num", "1");
            intent.putExtra("channel", "no_show_camera");
            startActivityForResult(intent, 200100);
        } else if ("2".equalsIgnoreCase(type)) {
            // Source "2" skips the picker and passes 1 to the camera launcher. Request code 1 is
            // the code that onActivityResult routes on to the filter screen.
            CameraFileUtils.launchCamera(GetPhotoActivity.this, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared pending ids and selected keys so they do not carry over to later
        // screens that read them.
        PendingIdHolder.pendingIds.clear();
        ImageSelectCache.selectedKeys.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker, camera or filter screen all land in the else branch and close this
        // activity.
        if (resultCode == RESULT_OK) {
            List<ImageItem> list = null;
            String cameraPath = null;
            if (requestCode == 1 || requestCode == 1001) {
                // The captured file is located through CameraFileUtils, not through the returned
                // Intent.
                cameraPath = CameraFileUtils.getCameraPath();
                File f = new File(cameraPath);
                if (f != null && f.exists()) {
                    // createImageThumbnail is given the captured path as both its source and its
                    // target path.
                    ThumbnailUtils.createImageThumbnail(cameraPath, cameraPath, 1, false);
                }
                // If no file exists at the camera path, a "camera"+"fail" toast is shown and the
                // method returns without finishing.
                if (f != null && !f.exists()) {
                    toastToMessage(getString(R.string.camera) + getString(R.string.fail));
                    return;
                }
            }
            // 滤镜处理后返回的图片
            if (3 == requestCode) {
                processImage(data.getStringExtra("imagepath"));
            }
            // Only the first selected image is used. It is processed only when its path is
            // non-empty and exists on disk. The caches are cleared whenever the list is non-empty,
            // even if that image was skipped.
            if (200100 == requestCode) {
                list = ImageSelectionHolder.getSelectedImages();
                if (list != null && list.size() > 0) {
                    ImageItem item = list.get(0);
                    if (item != null && !StringUtils2.isEmpty(item.imagePath) && new File(item.imagePath).exists()) {
                        processImage(item.imagePath);
                    }
                    PendingIdHolder.pendingIds.clear();
                    ImageSelectCache.selectedKeys.clear();
                }
            }

            // For code 1, the thumbnail step above has already run when the filter screen is
            // opened. The filtered result returns as request code 3 and is processed in the branch
            // above.
            if (requestCode == 1
                    || requestCode == 2) {
                Intent intent = new Intent(GetPhotoActivity.this,
                        ImageFilterActivity.class);
                intent.putExtra("image_path", cameraPath);
                startActivityForResult(intent, 3);
            }

        } else {
            finish();
            return;
        }
    }

    /**
     * Each call starts a fresh thread, so the image work runs off the main thread while the
     * progress dialog is shown.
     */
    private void processImage(String imagePath) {
        showProgressDialog(R.string.dealing_image, false);
        new Thread(new ReturnPhotoRunnable(this, imagePath)).start();
    }

}
