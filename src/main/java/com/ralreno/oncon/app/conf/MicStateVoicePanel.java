/*
 * A voice-mode panel whose two labels follow the control panel's mute state, and whose state label
 * works as a second mute button. VoicePanelBase's constructors call initViews, which inflates the
 * layout and wires up the click. setControlPannel must be called before the labels show anything,
 * because it is the only code here that sets their text.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;

import unnamed.ConfInfo;

public class MicStateVoicePanel extends VoicePanelBase {
    /**
     * Assigned in initViews, which runs from the superclass constructor. Giving these fields
     * initializers would reset them after that call.
     */
    public TextView micStateDescText;
    public TextView micStateText;

    public MicStateVoicePanel(Context context) {
        super(context);
    }

    public MicStateVoicePanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MicStateVoicePanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();

        LayoutInflater.from(getContext()).inflate(R.layout.app_conf_voice_panel2, this);

        micStateDescText = findViewById(R.id.mic_state_desc);
        micStateText = findViewById(R.id.mic_state);

        // Clicks are forwarded to the control panel's mute button, so both controls share one
        // toggle path. Before setControlPannel is called, a click does nothing.
        micStateText.setOnClickListener(v -> {
            if (controlPannel == null) {
                return;
            }

            controlPannel.muteBtn.performClick();
        });
    }

    @Override
    public void setConf(ConfInfo conf) {
        super.setConf(conf);
    }

    @Override
    public void setControlPannel(final ControlPannelBase controlPannelP) {
        super.setControlPannel(controlPannelP);

        // Reads muted from the argument directly, so a null panel throws here. Both labels and the
        // selected state of micStateText follow the same muted flag.
        micStateDescText.setText(
                controlPannelP.muted
                        ? R.string.app_conf_clicked_to_finish
                        : R.string.app_conf_your_mic_muted);
        micStateText.setText(
                controlPannelP.muted
                        ? R.string.app_conf_speaking
                        : R.string.app_conf_clicked_to_speak);
        micStateText.setSelected(controlPannelP.muted);
    }
}
