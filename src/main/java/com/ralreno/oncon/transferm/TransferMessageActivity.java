package com.ralreno.oncon.transferm;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import unnamed.SmsForwardTarget;
import unnamed.TransferSwitchListener;

/**
 * SMS forwarding: a mobile number and a switch (TransferSwitchListener checks the number and
 * turns forwarding on or off through MessageTransferHelper).
 */
public class TransferMessageActivity extends BaseActivity {

    public MessageTransferHelper transferHelper;
    public EditText phoneInput;
    public CompoundButton switchView;
    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_message);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.transfer_phone_ET);
        switchView = (CompoundButton) findViewById(R.id.transfer_switch);
        transferHelper = new MessageTransferHelper(this);

        SmsForwardTarget target = transferHelper.getTarget();
        if (target != null) {
            phoneInput.setText(target.phone);
            phoneInput.setEnabled(false);
            switchView.setChecked(true);
        }
        switchView.setOnCheckedChangeListener(new TransferSwitchListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }
}
