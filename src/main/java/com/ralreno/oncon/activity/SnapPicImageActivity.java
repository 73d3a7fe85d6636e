package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.WheelView;

import java.io.File;

import unnamed.CameraFileUtils;
import unnamed.DialogDismissListener;
import unnamed.SnapPicHandler;
import unnamed.TimeWheelConfirmListener;

/**
 * Takes a picture that is burnt after reading: the camera takes it, the sender picks how many
 * seconds it may be seen (a wheel of time options, TimeWheelConfirmListener), may take it again,
 * and send hands the picture and its time back to the chat ("imagepath", "snapTime"). The
 * controls follow the handler (SnapPicHandler: 1 before the picture, 2 after it, 3 the time).
 */
public class SnapPicImageActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;

    public final SnapPicHandler handler = new SnapPicHandler(this);

    private ImageView previewImage;
    private Button timeSettingButton;
    private Button captureButton;
    private Button repeatButton;
    private Button sendButton;
    private String[] timeOptions;
    private String selectedTime;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_im_snap_pic);
        previewImage = (ImageView) findViewById(R.id.snap_pic_preview);
        timeSettingButton = (Button) findViewById(R.id.snap_pic_time);
        captureButton = (Button) findViewById(R.id.snap_pic_capture);
        repeatButton = (Button) findViewById(R.id.snap_pic_repeat);
        sendButton = (Button) findViewById(R.id.snap_pic_send);
        timeSettingButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        timeOptions = getResources().getStringArray(R.array.im2_snap_times);
        selectedTime = timeOptions[0];
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.snap_pic_time) {
            showTimeDialog();
        } else if (id == R.id.snap_pic_capture || id == R.id.snap_pic_repeat) {
            CameraFileUtils.openCamera(this, REQUEST_CAMERA);
        } else if (id == R.id.snap_pic_send) {
            if (imagePath == null) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("imagepath", imagePath);
            data.putExtra("snapTime", Integer.parseInt(selectedTime));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void showTimeDialog() {
        WheelView wheel = new WheelView(this);
        wheel.setItems(timeOptions);
        for (int i = 0; i < timeOptions.length; i++) {
            if (timeOptions[i].equals(selectedTime)) {
                wheel.setCurrentItem(i);
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.time_setting)
                .setView(wheel)
                .setPositiveButton(R.string.confirm, new TimeWheelConfirmListener(this, wheel))
                .setNegativeButton(R.string.cancel, new DialogDismissListener(this))
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK
                && CameraFileUtils.photoPath != null && new File(CameraFileUtils.photoPath).exists()) {
            imagePath = CameraFileUtils.photoPath;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            previewImage.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
            handler.sendEmptyMessage(2);
        }
    }

    public static Button getTimeSettingButton(SnapPicImageActivity activity) {
        return activity.timeSettingButton;
    }

    public static Button getCaptureButton(SnapPicImageActivity activity) {
        return activity.captureButton;
    }

    public static Button getRepeatButton(SnapPicImageActivity activity) {
        return activity.repeatButton;
    }

    public static Button getSendButton(SnapPicImageActivity activity) {
        return activity.sendButton;
    }

    public static String getSelectedTime(SnapPicImageActivity activity) {
        return activity.selectedTime;
    }

    public static void setSelectedTime(SnapPicImageActivity activity, String time) {
        activity.selectedTime = time;
    }

    public static String[] getTimeOptions(SnapPicImageActivity activity) {
        return activity.timeOptions;
    }
}
