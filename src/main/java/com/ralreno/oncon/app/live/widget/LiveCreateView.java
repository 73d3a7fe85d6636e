/*
 * Setup panel shown before a broadcast starts. It lets the user name the live, toggle saving, and
 * switch orientation, camera and video definition before starting. Each control writes its choice
 * into the shared LiveInfo and, where the choice affects the preview, forwards it to the
 * LiveController. setLiveController and setLiveData must both be called before any control is
 * used, because the listeners dereference liveData and liveController.
 */
package com.ralreno.oncon.app.live.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.live.LiveController;

import unnamed.AppConfig;
import unnamed.BooleanCallback;
import unnamed.LiveInfo;
import unnamed.ReceiverUtil;

public class LiveCreateView extends LinearLayout {

    public EditText nameEdit;
    public TextView startView;
    public TextView agreementView;
    public TextView customServiceView;
    public ImageView orientationButton;
    public ImageView cameraSwitchButton;
    public LiveVideoDefinitionView videoDefinitionView;
    public TextView saveTextView;
    public LinearLayout saveLayout;
    public LinearLayout agreementLayout;

    public LiveController liveController;
    public LiveInfo liveData;

    /**
     * When set, resultCallback takes over the start button: it receives true, and the controller
     * is not asked to start.
     */
    public BooleanCallback resultCallback;
    /**
     * Passed to startLive only when resultCallback is null.
     */
    public BooleanCallback createCallback;

    public LiveCreateView(Context context) {
        super(context);

        initView();
    }
    public LiveCreateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }
    public LiveCreateView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_live_create_view, this);

        videoDefinitionView =  findViewById(R.id.video_definition);
        videoDefinitionView.setBackgroundResource(R.drawable.app_live_video_definition_view_bg);

        orientationButton  = findViewById(R.id.switch_orientation);
        cameraSwitchButton = findViewById(R.id.switch_camera);
        LiveCloseView closeButton = findViewById(R.id.close);
        nameEdit = findViewById(R.id.name);
        agreementView = findViewById(R.id.agreement);
        customServiceView = findViewById(R.id.custom_service);
        startView = findViewById(R.id.start);
        saveTextView = findViewById(R.id.save_txt);
        saveLayout = findViewById(R.id.save);
        ImageView saveIconView = findViewById(R.id.save_icon);
        agreementLayout = findViewById(R.id.agreement_layout);

        // INVISIBLE rather than GONE keeps the agreement row's space, so the layout does not shift
        // when it is hidden.
        if (AppConfig.showLiveAgreement) {
            agreementLayout.setVisibility(VISIBLE);
        } else {
            agreementLayout.setVisibility(INVISIBLE);
        }

        // A definition change is both recorded in liveData and applied at once through the
        // controller.
        videoDefinitionView.definitionListener = new LiveVideoDefinitionView.OnDefinitionChangeListener() {
            @Override
            public void onDefinitionChanged(String definition) {
                liveData.videoDefinition = definition;
                liveController.switchVideoDefinition(definition);
            }
        };

        orientationButton.setOnClickListener(new OnClickListener() {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onClick(View view) {
                // Toggles between the two orientations and records the new one in liveData and the
                // controller, as 1 for portrait or 2 for landscape. Any other configuration value,
                // such as undefined, leaves everything unchanged.
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    liveData.orientation = 1;
                    liveController.setScreenOrientation(1);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    liveData.orientation = 2;
                    liveController.setScreenOrientation(2);
                }
            }
        });

        cameraSwitchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                liveController.switchCameraFace();
            }
        });

        agreementView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                liveController.openWebPage();
            }
        });

        customServiceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReceiverUtil.openCustomService(getContext());
            }
        });

        saveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed label doubles as the current state. If it shows the unsave text,
                // it switches to save and stores "1"; otherwise it switches to unsave and stores
                // "0", so the label and liveData.save flip together.
                if (getResources().getString(R.string.app_live_unsave).equals(saveTextView.getText())) {
                    saveTextView.setText(R.string.app_live_save);
                    liveData.save = "1";
                } else {
                    saveTextView.setText(R.string.app_live_unsave);
                    liveData.save = "0";
                }
            }
        });

        startView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty name shows a toast that joins the prompt and the name hint, and the
                // live is not started.
                if (TextUtils.isEmpty(nameEdit.getText())) {
                    liveController.showToast(getContext().getString(R.string.please_enter)
                            + getContext().getString(R.string.app_live_creator_change_name_hint));

                    return;
                }

                // The name is copied into liveData before either callback path runs, so both paths
                // see it.
                liveData.name = nameEdit.getText().toString();

                if (resultCallback != null) {
                    resultCallback.onResult(true);
                } else {
                    liveController.startLive(liveData, createCallback);
                }
            }
        });
    }

    public void setLiveController(LiveController liveController) {
        this.liveController = liveController;
    }

    /**
     * The name field is filled only when a name exists. The save label shows unsave for "0" and
     * save for any other value, null included, which matches the toggle.
     */
    public void setLiveData(LiveInfo liveData) {
        this.liveData = liveData;

        if (!TextUtils.isEmpty(liveData.name)) {
            nameEdit.setText(liveData.name);
        }
        saveTextView.setText("0".equals(liveData.save) ? R.string.app_live_unsave : R.string.app_live_save);
    }
}
