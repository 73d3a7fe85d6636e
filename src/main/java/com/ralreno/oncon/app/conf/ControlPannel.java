/*
 * Sets up the control panel variant for a fixed small stream. It encodes at 25 frames per second
 * with a group-of-pictures length of 25, which gives one key frame per second at that rate, and
 * 500,000 bit/s. Output is 320x320 from a 320x480 preview. The encoder values are static fields,
 * so they apply to every SrsEncoder in the process.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;

import net.ossrs.yasea.SrsEncoder;

public class ControlPannel extends ControlPannelBase {

    public ControlPannel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void prepareStream() {
        SrsEncoder.VFPS = 25;
        SrsEncoder.VGOP = 25;
        SrsEncoder.vBitrate = 500 * 1000;
    }

    @Override
    public void prepareOutputResolution() {
        publisher.setOutputResolution(320, 320);
    }

    /**
     * Despite its name, this override sets the preview resolution on the publisher.
     */
    @Override
    public void prepareAudio() {
        publisher.setPreviewResolution(320, 480);
    }

    @Override
    public void prepareLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_conf_control_pannel, this);
    }

    public ControlPannel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
