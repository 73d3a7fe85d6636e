/*
 * Bottom operation bar of the broadcaster's live screen, holding a definition selector, comment
 * toggle, camera switch and share button bound from its layout. Camera and share clicks and
 * definition changes are sent to the LiveController given by setLiveController. A definition
 * change is also written into the LiveInfo given by setLiveData. The comment toggle gets no
 * listener here; the parent live view attaches it.
 */
package com.ralreno.oncon.app.live.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.live.LiveController;

import unnamed.LiveInfo;

/**
 * 直播中底部操作栏
 */
public class LiveCreatorOPView extends LinearLayout {
    /**
     * Set by setLiveController. Only the definition callback checks it for null; the camera and
     * share clicks assume it is set.
     */
    public LiveController controller;
    public LiveVideoDefinitionView definitionView;
    public ImageView commentSwitch;
    public ImageView cameraSwitch;
    public ImageView shareButton;
    /**
     * Set by setLiveData and mutated when the definition changes.
     */
    public LiveInfo liveData;

    public LiveCreatorOPView(Context context) {
        super(context);
        initView();
    }

    public LiveCreatorOPView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveCreatorOPView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveCreatorOPView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor runs this after the superclass constructor.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_live_creator_op_view, this);
        definitionView = findViewById(R.id.video_definition);
        definitionView.setBackgroundResource(R.drawable.app_live_video_definition_view_bg_2);
        // COMPLEX_UNIT_DIP scales the 16 with screen density but not with the user's font-size
        // setting.
        definitionView.definitionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        commentSwitch = findViewById(R.id.switch_comment);
        cameraSwitch = findViewById(R.id.switch_camera);
        shareButton = findViewById(R.id.share);

        cameraSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.switchCameraFace();
            }
        });
        // Records the new definition in liveData, then asks an attached controller to resume
        // publishing at it. liveData must already be set when the selector fires.
        definitionView.definitionListener = new LiveVideoDefinitionView.OnDefinitionChangeListener() {
            @Override
            public void onDefinitionChanged(String definition) {
                liveData.videoDefinition = definition;
                if (controller != null) {
                    controller.resumePublish(definition);
                }
            }
        };
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showShareMenu(liveData);
            }
        });
    }

    public void setLiveController(LiveController controller) {
        this.controller = controller;
    }

    /**
     * Keeps the info for later clicks and shows its stored definition in the selector.
     */
    public void setLiveData(LiveInfo liveInfo) {
        liveData = liveInfo;
        definitionView.setVideoDefinition(liveInfo.videoDefinition);
    }
}
