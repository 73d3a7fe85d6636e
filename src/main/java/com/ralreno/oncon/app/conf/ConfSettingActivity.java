/*
 * Binds each toggle to a field of the application-wide conference settings object. Toggles are
 * loaded from the current values first, then every change is written back at once. The SIP codec
 * toggle also tells a ConfController created for this activity. When the activity was opened with
 * the fromConf extra, leaving through back or the title's left button restores and shows the
 * conference again. onCreate sets the layout, then the controller, then the views, then reads the
 * intent, in that order.
 */
package com.ralreno.oncon.app.conf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.ToggleButton;

import unnamed.AppConfig;
import unnamed.CallManager;
import unnamed.ConfController;
import unnamed.ConfManager;

/**
 * 会议设置页面
 */
public class ConfSettingActivity extends BaseActivity {

    public ToggleButton cameraToggle;
    public ToggleButton micToggle;
    public ToggleButton sipToggle;
    public ToggleButton sipCodecToggle;
    public ToggleButton hideVoiceMemberToggle;
    public ToggleButton inOutToastToggle;
    public ToggleButton immersiveToggle;
    public ToggleButton nortpTransmitToggle;

    public ConfController controller;

    /**
     * Filled from the intent in setValue, which runs after initView. This field is only read when
     * the user leaves, so that order is fine.
     */
    public boolean fromConf = false;
    public LinearLayout immersiveLayout;


    public void initView() {
        cameraToggle = (ToggleButton) findViewById(R.id.togglebutton_camera_open);
        micToggle = (ToggleButton) findViewById(R.id.togglebutton_mic_open);
        sipToggle = (ToggleButton) findViewById(R.id.togglebutton_sip_open);
        sipCodecToggle = (ToggleButton) findViewById(R.id.togglebutton_sip_codec);
        hideVoiceMemberToggle = findViewById(R.id.togglebutton_hide_voice_member);
        inOutToastToggle = findViewById(R.id.togglebutton_in_out_toast);
        immersiveToggle = findViewById(R.id.togglebutton_immersive);
        nortpTransmitToggle = findViewById(R.id.togglebutton_nortp_transmit);
        immersiveLayout = findViewById(R.id.ly_immersive);

        // Checked states are set before any listener is attached, so loading the current values
        // writes nothing back into the settings.
        cameraToggle.setChecked(MyApplication.getInstance().confSettings.isCameraOpen());
        micToggle.setChecked(MyApplication.getInstance().confSettings.isMicOpen());
        sipToggle.setChecked(MyApplication.getInstance().confSettings.isSipOpen());
        boolean supportCodec = CallManager.isSipCodecSupported();
        // The codec toggle is hidden when unsupported, but it is still loaded and wired.
        sipCodecToggle.setVisibility(supportCodec ? View.VISIBLE : View.GONE);
        // Checked means codec value 0 and anything else shows unchecked. The listener below maps
        // checked to 0 and unchecked to 1.
        sipCodecToggle.setChecked(MyApplication.getInstance().confSettings.getSipCodec() == 0);

        hideVoiceMemberToggle.setChecked(MyApplication.getInstance().confSettings.isHideVoiceMember());
        inOutToastToggle.setChecked(MyApplication.getInstance().confSettings.isInOutToast());
        immersiveToggle.setChecked(MyApplication.getInstance().confSettings.isImmersive());
        nortpTransmitToggle.setChecked(MyApplication.getInstance().confSettings.isNortpTransmit());

        cameraToggle.setOnCheckedChangeListener((buttonView, isChecked) -> MyApplication.getInstance().confSettings.setCameraOpen(isChecked));
        micToggle.setOnCheckedChangeListener((buttonView, isChecked) -> MyApplication.getInstance().confSettings.setMicOpen(isChecked));
        sipToggle.setOnCheckedChangeListener((buttonView, isChecked) -> MyApplication.getInstance().confSettings.setSipOpen(isChecked));
        sipCodecToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MyApplication.getInstance().confSettings.setSipCodec(!isChecked ? 1 : 0);
            // The controller exists by now because onCreate creates it before calling initView.
            controller.updateSipCodec();
        });
        hideVoiceMemberToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MyApplication.getInstance().confSettings.setHideVoiceMember(isChecked);
        });
        inOutToastToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MyApplication.getInstance().confSettings.setInOutToast(isChecked);
        });
        immersiveToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MyApplication.getInstance().confSettings.setImmersive(isChecked);
        });
        nortpTransmitToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            MyApplication.getInstance().confSettings.setNortpTransmit(isChecked);
        });
        // The immersive row is shown only on HD devices. Its toggle is wired either way.
        if(AppConfig.isHdDevice){
            immersiveLayout.setVisibility(View.VISIBLE);
        } else {
            immersiveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Returning to the conference happens before the activity finishes, and only when the
        // activity was opened from it.
        if (fromConf) {
            ConfManager.restoreConf();
            ConfManager.showConf(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The title's left button copies the back-key behaviour but calls finish directly.
        if (id == R.id.common_title_TV_left) {
            if (fromConf) {
                ConfManager.restoreConf();
                ConfManager.showConf(this);
            }
            finish();
        } else if (id == R.id.Net_check_setting) {
            // Opens the network check screen on top of this one.
            Intent intent = new Intent(v.getContext(), NetCheckActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_conf_setting_activity);
        controller = new ConfController(this);
        initView();
        setValue();
    }

    public final void setValue() {
        Intent intent = getIntent();
        fromConf = intent.getBooleanExtra("fromConf", false);
    }
}
