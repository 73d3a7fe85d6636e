/*
 * Sets up the control panel variant that tunes its stream to the device. HD devices get 1280x720
 * preview, a higher bitrate, 180-degree rotation and planar YUV420 color. Other devices use
 * 480x480. Encoder and camera settings are static fields, so they affect every SrsEncoder and
 * SrsCameraView. Output resolution reuses the preview fields that prepareAudio may have replaced
 * with the size the encoder actually chose.
 */
package com.ralreno.oncon.app.conf;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsEncoder;

import unnamed.AppConfig;
import unnamed.DeviceSettingsUtil;

public class ControlPannel2 extends ControlPannelBase {

    public int previewWidth = 480;
    public int previewHeight = 480;

    /**
     * HD: 1000 × 1024 = 1,024,000 bit/s. Otherwise 400 × 1024 = 409,600 bit/s.
     */
    public int bitrate = (AppConfig.isHdDevice ? 1000 : 400) * 1024;


    public ControlPannel2(Context context) {
        super(context);
    }

    public ControlPannel2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlPannel2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ControlPannel2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void prepareStream() {
        SrsEncoder.VFPS = 15;
        SrsEncoder.I_FRAME_INTERVAL = 2;
        // 15 fps × 2 s gives a key frame every 30 frames.
        SrsEncoder.VGOP = SrsEncoder.VFPS * SrsEncoder.I_FRAME_INTERVAL;
        SrsEncoder.vBitrate = bitrate;
        // The preview orientation is taken from the current device orientation each time a stream
        // is prepared.
        SrsCameraView.mPreviewOrientation = DeviceSettingsUtil.isLandscape(getContext()) ?  Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        Log.e("======================SrsCameraView.mPreviewOrientation:" + SrsCameraView.mPreviewOrientation);
        if(AppConfig.isHdDevice){
            SrsCameraView.mPreviewRotation = 180;
            SrsEncoder.PREFER_VIDEO_COLOR_FORMAT = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        }
    }

    @Override
    public void prepareOutputResolution() {
        // This uses whatever prepareAudio left in the fields, or 480x480 if it has not run.
        publisher.setOutputResolution(previewWidth, previewHeight);
    }


    @Override
    public void prepareAudio() {
        // HD devices overwrite the defaults before asking for a preview.
        if (AppConfig.isHdDevice) {
            previewWidth = 1280;
            previewHeight = 720;
        }
        publisher.setPreviewResolution(previewWidth, previewHeight);
        // the encoder may pick a different preview size; output uses the actual one in landscape order
        if (AppConfig.isHdDevice) {
            // For example, an actual preview of 720x1280 becomes 1280 wide and 720 high.
            previewWidth = Math.max(SrsEncoder.vPrevWidth, SrsEncoder.vPrevHeight);
            previewHeight = Math.min(SrsEncoder.vPrevWidth, SrsEncoder.vPrevHeight);
        }
    }

    @Override
    public void prepareLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_conf_control_pannel2, this);
    }
}
