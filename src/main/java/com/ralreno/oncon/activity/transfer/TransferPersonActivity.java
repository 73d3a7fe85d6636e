/*
 * Screen for sending a transfer to one person. It shows the app_transfer_send_person layout,
 * styles the title bar and hands the "data" intent extra to the embedded PersonTransferView. The
 * LuckyPacketPoolManager built in onCreate is triggered by the right title button through send(),
 * and the left title button closes the screen.
 */
package com.ralreno.oncon.activity.transfer;

import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.luckypacket.TitleView;

import unnamed.LuckyPacketPoolManager;

public class TransferPersonActivity extends BaseActivity {
    public TitleView titleView;
    public PersonTransferView packetView;
    public LuckyPacketPoolManager transferPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLightMode = false;
        setContentView(R.layout.app_transfer_send_person);
        // Created before initViews, so the presenter already exists when any title button can be
        // tapped.
        transferPresenter = new LuckyPacketPoolManager(this);
        initViews();
    }

    public final void initViews() {
        titleView = findViewById(R.id.title);
        titleView.setBG(R.color.luckypacket_my_head_bg);
        titleView.setRightImgVisible(false);

        packetView = findViewById(R.id.packet);
        // Passes the raw extra string through unchanged. It is null when the intent has no "data"
        // entry.
        packetView.data = getIntent().getStringExtra("data");

    }


    /**
     * The base handler runs first, then the tapped view id selects between closing the screen and
     * sending.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            transferPresenter.send();
        }
    }
}
