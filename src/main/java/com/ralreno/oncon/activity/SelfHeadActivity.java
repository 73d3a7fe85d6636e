/*
 * Shows the user's current avatar and lets them replace it from the camera or from the image
 * picker. The title's right button opens a popup with both choices. A camera capture returns its
 * file through StringSetHolder and is then cropped square. The picker and the crop screen both
 * answer under request code 20010, and those results go to ImageResultHandler together with
 * photoView.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.ralreno.camera.CameraIMActivity;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.oncon.widget.photoview.PhotoView;

import java.io.File;
import java.util.Iterator;

import unnamed.CallCameraReq;
import unnamed.CropBuilder;
import unnamed.DeviceSettingsUtil;
import unnamed.ImageResultHandler;
import unnamed.QrCodeHelper;
import unnamed.SharePopup;
import unnamed.StringSetHolder;

public class SelfHeadActivity extends BaseActivity implements View.OnClickListener {
    public PhotoView photoView;
    public Bitmap avatarBitmap;

    public SharePopup popupMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_self_head);
        TitleView titleBar = (TitleView) findViewById(R.id.title);

        photoView = (PhotoView) findViewById(R.id.head_icon);
        loadHeadIcon();

        popupMenu = new SharePopup(this);
        popupMenu.addItem(R.string.avatar_take_picture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CallCameraReq req = new CallCameraReq();
                // The camera and picker requests differ only in source, "2" here and "1" for the
                // picker; the other fields match.
                req.source = "2";
                req.mode = 257;
                req.flag = false;
                req.rate = "1";

                Intent it = new Intent(SelfHeadActivity.this, CameraIMActivity.class);
                it.putExtra("callCameraReq", req);
                // Request code 1001 sends the result to the crop step in onActivityResult.
                startActivityForResult(it, 1001);
                popupMenu.dismiss();
            }
        }, false);
        popupMenu.addItem(R.string.avatar_select_picture, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelfHeadActivity.this, FriendCicleSelectImageActivity.class);

                CallCameraReq req = new CallCameraReq();
                req.source = "1";
                req.mode = 257;
                req.flag = false;
                req.rate = "1";

                intent.putExtra("callCameraReq", req);
                intent.putExtra("showCamera", false);
                intent.putExtra("channel", "mng_self_head");
                // This shares the crop screen's request code, so a picked image goes straight to
                // ImageResultHandler without being cropped here.
                startActivityForResult(intent, 20010);

                popupMenu.dismiss();
            }
        }, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (1001 == requestCode) {
                String path = null;
                // The camera hands its files over in the static StringSetHolder.names rather than in
                // the intent. Only the first path is used.
                if (StringSetHolder.names != null && StringSetHolder.names.size() > 0) {
                    Iterator<String> it = StringSetHolder.names.iterator();
                    while (it.hasNext()) {
                        path = it.next();
                        break;
                    }
                }
                // Cleared after reading, so a later camera result can't pick up paths left over
                // from this one.
                StringSetHolder.names = null;

                // Without a path nothing is cropped and the current avatar stays.
                if (!TextUtils.isEmpty(path)) {
                    startCrop(DeviceSettingsUtil.getFileUri(this, new File(path)), 1, 1);
                }
            } else if (20010 == requestCode) {
                ImageResultHandler.from(this).handle(requestCode, avatarBitmap, data, photoView);
            }
        }
    }

    public final void loadHeadIcon() {
        // The image is looked up by the account's bound phone number.
        QrCodeHelper.loadHeadImage(photoView, AccountData.getInstance().getBindphonenumber());
    }

    /**
     * free and size are the two parts of the crop's aspect ratio; the only caller passes 1 and 1
     * for a square. The output always goes to SampleCropImage.png in the temp folder, so each crop
     * overwrites the last one.
     */
    public final void startCrop(@NonNull Uri uri, int free, int size) {
        CropBuilder builder = CropBuilder.of(uri, DeviceSettingsUtil.getFileUri(this, new File(IMDataDB.FILE_TEMP_DIC, "SampleCropImage.png")));
        builder.withAspectRatio(free, size);
        configureCropOptions(builder);
        Intent intent = builder.getIntent(this);
        intent.putExtra("channel", "mng_self_head");
        startActivityForResult(intent, 20010);
    }

    public final CropBuilder configureCropOptions(@NonNull CropBuilder builder) {
        CropBuilder.Options options = new CropBuilder.Options();
        options.setCompressFormat(Bitmap.CompressFormat.PNG);
        // PNG output with quality 90, and withMaxResultSize below caps the result at 600 by 600
        // pixels.
        options.setCompressQuality(90);
        options.setFreeStyle(false);
        options.setHideBottomControls(false);

        builder.withMaxResultSize(600, 600);
        builder.withOptions(options);
        return builder;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            // Opens the popup only if it isn't already showing, anchored at the bottom centre of
            // the top layout.
            if (!popupMenu.isShowing()) {
                popupMenu.showAtLocation((View) findViewById(R.id.topLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }
}
