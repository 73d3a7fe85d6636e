/*
 * Shows a light-themed single-choice dialog for getting a picture and launches the chosen capture
 * activity from the hosting BaseActivity. The list holds only a camera entry. Tapping it creates
 * the photo file, stores its path on the activity and starts the camera with request code 1001, so
 * the result reaches that activity's onActivityResult.
 */
package com.ralreno.onloc.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;

import com.ralreno.oncon.R;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.common.util.StringUtil;

import java.io.File;

import unnamed.AppConstants;
import unnamed.ImageFileUtil;

public class CameraGalleryChoiceDialog {
    
    BaseActivity mContext;
    String fromViewName;
    
    public CameraGalleryChoiceDialog(BaseActivity mContext){
        this.mContext = mContext;
    }
    
    public void show(){
        ContextThemeWrapper mContextThemeWrapper = new ContextThemeWrapper(mContext,
                android.R.style.Theme_Light);

        // The list holds one entry, so only index 0 is offered to the click handler.
        String[] mChoices = null;

        ArrayAdapter<String> mArrayAdapter = null;

        mChoices = new String[] {
            mContext.getString(R.string.w_camera)
            };
     
        mArrayAdapter = new ArrayAdapter<String>(mContextThemeWrapper,
                android.R.layout.simple_list_item_1, mChoices);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContextThemeWrapper);
        builder.setTitle(mContext.getString(R.string.w_camera_gallery_dialog_title));
        // -1 leaves no item preselected. A tap dismisses the dialog before anything else runs.
        builder.setSingleChoiceItems(mArrayAdapter, -1, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(!StringUtil.isNull(fromViewName)){
                    // Put on the host activity's own intent so the name can still be read there
                    // when the launched activity returns.
                    mContext.getIntent().putExtra("fromViewName", fromViewName);
                }
                switch (which) {
                case 0:
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File file = ImageFileUtil
                            .createImageFile(mContext);
                    // With EXTRA_OUTPUT the camera writes the photo into this file instead of
                    // returning it. The path saved on the activity below is how the result is
                    // found.
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    Log.d(AppConstants.TAG, "文件路径:" + file.getAbsolutePath());
                    mContext.setImagePath(file
                            .getAbsolutePath());
                    mContext.startActivityForResult(intentCamera, 1001);
                    break;
                case 1:
                    Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT, null);  
                    intentGallery.setType("image/*");
                    mContext.startActivityForResult(intentGallery, 1002);
                    break;
                }
            }
        }).show();
    }

    public String getFromViewName() {
        return fromViewName;
    }

    public void setFromViewName(String fromViewName) {
        this.fromViewName = fromViewName;
    }
}
