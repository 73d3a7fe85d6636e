/*
 * Runs a full-screen camera preview and takes a photo from the preview frame that follows a tap. A
 * CameraController is built in onResume and in change, and released in onPause and onDestroy. Its
 * callback records the opened camera's id and preview size, which the frame handler needs to save
 * a frame through PhotoProcessor. A saved photo is shown in ShowImgActivity, and an OK result from
 * it closes this screen.
 */
package com.ralreno.oncon.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ralreno.camera.camerautil.Codeview;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;

import unnamed.CameraCallback;
import unnamed.CameraController;
import unnamed.PhotoProcessor;

public class PreCameraActivity extends BaseActivity {
    View previewView;
    CameraController cameraController;
    private Camera.Size previewSize;
    /**
     * facing is also the id given to the builder and toggles between 1 and 0; cameraId and
     * previewSize come from onCameraOpened.
     */
    private Integer cameraId, facing=1;
    private boolean capturePending=false;
    private String photoPath;

    /**
     * Switches cameras: (1+1)%2 gives 0 and (0+1)%2 gives 1. The old controller is released before
     * the new one is built, sized from the view's measured dimensions.
     */
    public void change(View view) {
        facing=(facing+1)%2;
        cameraController.release();
        CameraController.Builder builder = new CameraController.Builder();
        builder.setPreviewSize(new Point(previewView.getMeasuredWidth(),
                previewView.getMeasuredHeight()));
        builder.setRotation(getWindowManager().getDefaultDisplay()
                .getRotation());
        builder.setCameraId(Integer.valueOf(facing != null ? facing : 1));
        builder.setMirrored(false);
        builder.setPreviewView(previewView);
        builder.setCallback(callback);
        cameraController = builder.build();
        cameraController.initCamera();
        cameraController.startPreview();
    }

    /**
     * Only raises a flag; the photo is taken from the next frame delivered to onPreviewFrame.
     */
    public void kacha(View view) {
        capturePending=true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10010 is the request code used by showCapturedPhoto; any other outcome leaves the
        // preview open.
        if(resultCode== Activity.RESULT_OK&&requestCode==10010){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_camera);
        Codeview codeView = (Codeview) findViewById(R.id.cv);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().setAttributes(params);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // previewView has to be found here, before onResume passes it to the builder.
        initPreview();
    }

    @Override
    public void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (cameraController!=null){
            cameraController.release();
            cameraController=null;
        }
    }

    @Override
    public void onResume() {
        // The controller is rebuilt on every resume and released again in onPause.
        CameraController.Builder builder = new CameraController.Builder();
        // Unlike change, this uses a fixed 1080 by 1920 size rather than the view's measured size.
        builder.setPreviewSize(new Point(1080,1920));
        builder.setRotation(getWindowManager().getDefaultDisplay().getRotation());
        builder.setCameraId(Integer.valueOf(facing != null ? facing : 1));
        builder.setMirrored(false);
        builder.setPreviewView(previewView);
        builder.setCallback(callback);
        cameraController = builder.build();
        cameraController.initCamera();
        cameraController.startPreview();
        super.onResume();
    }

    private void initPreview() {
        previewView = findViewById(R.id.preview);
    }

    private CameraCallback callback=new CameraCallback() {

        @Override
        public void onCameraStopped() {

        }

        @Override
        public void onCameraOpened(Camera camera, int cameraID, int displayOrientation, boolean canSwitchFaces) {
            previewSize=camera.getParameters().getPreviewSize();
            cameraId=cameraID;
            Log.d("相机id",cameraID+" ");
        }

        @Override
        public void onPreviewFrame(byte[] image, Camera camera) {
            // The frame is cloned so the processor gets its own copy. The flag is cleared after
            // every frame, so one tap yields at most one save attempt, and a failure shows a toast
            // without retrying.
            if(capturePending){
                photoPath=PhotoProcessor.getInstance()
                        .savePhoto(PreCameraActivity.this,image.clone(),cameraId,previewSize.width,previewSize.height);
                if(photoPath!=null){
                    showCapturedPhoto();
                }else{
                    Toast.makeText(PreCameraActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
                }
            }
            capturePending=false;
        }

        @Override
        public void onError(Exception e) {

        }
    };
    /**
     * The path travels in a nested bundle under the bundle extra, and photoPath is cleared once
     * the viewer is launched.
     */
    private void showCapturedPhoto(){
        Intent intent=new Intent(PreCameraActivity.this, ShowImgActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("path",photoPath);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent,10010);
        photoPath=null;
    }
}
