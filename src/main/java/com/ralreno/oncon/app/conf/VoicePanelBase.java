/*
 * Base for voice panels: every constructor calls the overridable initViews, and setConf and
 * setControlPannel are hooks that subclasses extend. Because initViews runs inside this
 * constructor, subclass fields are not yet initialized when it runs.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import unnamed.ConfInfo;

public class VoicePanelBase extends LinearLayout {
    /**
     * Null until setControlPannel is called. MicStateVoicePanel checks it before use.
     */
    public ControlPannelBase controlPannel;

    public VoicePanelBase(Context context) {
        super(context);
        initViews();
    }

    public VoicePanelBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VoicePanelBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {

    }

    /**
     * Empty hook. The subclasses here override it and call super first.
     */
    public void setConf(ConfInfo conf) {

    }

    public  void setControlPannel(ControlPannelBase controlPannelP){
        controlPannel = controlPannelP;
    }
}
