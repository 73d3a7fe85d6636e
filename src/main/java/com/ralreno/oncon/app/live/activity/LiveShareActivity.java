package com.ralreno.oncon.app.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.live.LiveController;

import unnamed.ClipboardHelper;
import unnamed.LiveInfo;

/**
 * Sharing a live broadcast ("liveData"): to group chats, as a copied link, or to another app.
 */
public class LiveShareActivity extends BaseActivity {

    public LiveInfo liveData;
    public LiveController liveController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveData = (LiveInfo) getIntent().getSerializableExtra("liveData");
        // Without data the screen closes without showing any option.
        if (liveData == null) {
            finish();
            return;
        }
        liveController = new LiveController(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button toGroup = new Button(this);
        toGroup.setText(R.string.app_live_share_to_group);
        // Every option finishes the screen right after acting.
        toGroup.setOnClickListener(v -> {
            liveController.shareToGroup(liveData);
            finish();
        });
        Button copy = new Button(this);
        copy.setText(R.string.app_live_tip_copy);
        copy.setOnClickListener(v -> {
            ClipboardHelper.copy(this, liveData.getShareUrl());
            // The toast confirms the copy before the screen closes.
            toastToMessage(R.string.copy_success);
            finish();
        });
        Button other = new Button(this);
        other.setText(R.string.app_live_share_to_other);
        other.setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // The shared text is the name, one space, then the share URL.
            send.putExtra(Intent.EXTRA_TEXT, liveData.getName() + " " + liveData.getShareUrl());
            // The chooser is titled with the broadcast name.
            startActivity(Intent.createChooser(send, liveData.getName()));
            finish();
        });
        root.addView(toGroup);
        root.addView(copy);
        root.addView(other);
        setContentView(root);
    }
}
