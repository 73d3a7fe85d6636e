/*
 * Serves as the abstract base for conference video panels, holding the conference info, control
 * panel, click callbacks and local camera views they share. Each constructor calls initViews, so
 * subclasses inflate their layout during construction, before their own field initializers run.
 * The setters only store references, and onMessage and setConfController are no-ops meant to be
 * overridden.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.List;

import net.ossrs.yasea.SrsCameraView;

import unnamed.ConfController;
import unnamed.ConfInfo;
import unnamed.ConfMember;
import unnamed.ItemClickCallback;
import unnamed.LongClickCallback;

public abstract class VideoPannelBase extends LinearLayout {

    /**
     * Counts calls to setConfWhileChangeViewMode; setConf leaves it unchanged.
     */
    public long confChangeCount = 0;
    public ConfInfo conf;
    public ControlPannelBase controlPannel;
    public LongClickCallback longClickCallback;
    public ItemClickCallback itemClickCallback;
    public SrsCameraView srsCameraView;
    /**
     * Held as a plain View, so subclasses only move, resize and click-wire it.
     */
    public View srsUVCCameraView;
    public VideoPannelBase(Context context) {
        super(context);
        initViews();
    }
    public void setConf(ConfInfo conf) {
        this.conf = conf;
    }

    public void setConfWhileChangeViewMode(ConfInfo conf) {
        this.conf = conf;
        confChangeCount++;
    }
    public void setControlPannel(ControlPannelBase controlPannel) {
        this.controlPannel = controlPannel;
    }
    /**
     * Does nothing here; subclasses override it to react to conference events.
     */
    public void onMessage(String operatingUser, String type, List<ConfMember> members) {
    }
    abstract public void initViews();
    abstract public void onDestroy();
    abstract public void onStart();
    abstract public void onStop();
    abstract public void onPause();
    public VideoPannelBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoPannelBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoPannelBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
    public void setSrsCameraView(SrsCameraView srsCameraView){
        this.srsCameraView=srsCameraView;
    }

    public void setSrsUVCCameraView(View srsUVCCameraView){
        this.srsUVCCameraView=srsUVCCameraView;
    }
    /**
     * Intentionally a no-op in the base; the controller is not stored.
     */
    public void setConfController(ConfController confController) {
    }
}
