/*
 * Shows the voice-only memo for a conference. When the conference is in voice share, the memo
 * names the sharer; otherwise a fixed memo string is shown. The layout is inflated by initViews,
 * which VoicePanelBase's constructors call.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;

import unnamed.ConfInfo;
import unnamed.ConfMember;

public class VoicePanel extends VoicePanelBase {
    public TextView memoText;

    public VoicePanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VoicePanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        super.initViews();

        LayoutInflater.from(getContext()).inflate(R.layout.app_conf_voice_panel, this);

        memoText = findViewById(R.id.voice_memo);
    }

    @Override
    public void setConf(ConfInfo conf) {
        super.setConf(conf);
        // conf must be non-null. A sharer found by sharerId is padded with one space on each side,
        // so name N becomes " N ". A missing sharer leaves the format argument as an empty string.
        if( conf.isVoiceShare()){
            ConfMember dispMember = conf.getMember(conf.sharerId);
            String dispMobile = "";
            dispMobile = dispMember == null ? dispMobile : " " + dispMember.getName() + " ";
            memoText.setText(
                    getResources().getString(R.string.app_conf_voice_share_memo, dispMobile));
        }else {
            memoText.setText(R.string.app_conf_voice_memo);
        }
    }
}
