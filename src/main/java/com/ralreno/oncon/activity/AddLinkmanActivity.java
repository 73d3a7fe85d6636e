/*
 * Lets the user set a remark for the contact passed in the launching intent, and either adds that
 * contact as a friend or updates its remark, depending on the "mode" extra. onCreate reads the
 * "data" and "mode" extras before it calls initView, so the view setup and the click handler both
 * see them; a missing "mode" extra is treated as "add". When the helper's callback reports
 * success, the activity returns RESULT_OK and closes. The update path also returns the remark it
 * used under "remark". A callback reporting failure does nothing, so the screen stays open.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.widget.TitleView;

import unnamed.AppConfig;
import unnamed.ContactSyncHelper;
import unnamed.DeviceSettingsUtil;
import unnamed.SkinProvider;
import unnamed.StringUtils2;

/**
 * 添加好友
 */
public class AddLinkmanActivity extends BaseActivity {

    public TitleView titleView;
    public TextView addButton;
    public EditText maskEdit;
    public ContactSyncHelper friendManager ;
    public LinkManFriend friend ;
    public String mode;


    public final void initView() {
        setContentView(R.layout.activity_linkman_add);

        // When the fake status bar is enabled, the placeholder view is shown and sized to the real
        // status bar height. A height of zero or less from the utility keeps the layout's own
        // height. Its background comes from the skin so it matches the title bar.
        if (AppConfig.statusBarFakeEnabled) {
            View fakeStatusBar = findViewById(R.id.fake_status_bar);
            fakeStatusBar.setVisibility(View.VISIBLE);
            int statusBarHeight = DeviceSettingsUtil.getStatusBarHeight(this);
            if(statusBarHeight>0){
                fakeStatusBar.getLayoutParams().height = statusBarHeight;
            }

            fakeStatusBar.setBackground(SkinProvider.getInstance().getDrawable(R.drawable.common_title_bg));
        }

        titleView = (TitleView) findViewById(R.id.title);

        // mode is already set here because onCreate reads it before calling initView.
        if ("add".equalsIgnoreCase(mode)) {
            titleView.setTitle(getString(R.string.lm_add_friend));
        } else {
            titleView.setTitle(getString(R.string.lm_add_friend));
        }
        maskEdit = (EditText) findViewById(R.id.lm_mask);
        addButton = (TextView) findViewById(R.id.lm_Add);
        // The activity itself is the listener, so taps on the add button arrive in onClick.
        addButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Closing from the left title button sets no result, so the caller gets Android's default
        // RESULT_CANCELED.
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.lm_Add) {
            String remark = maskEdit.getText().toString();
            // When the helper reports the field empty, the friend's existing remark is sent
            // instead, so a blank entry keeps the current remark rather than clearing it.
            if(StringUtils2.isEmpty(remark)){
                remark = friend.remark;
            }
            if ("add".equalsIgnoreCase(mode)) {
                // Add mode identifies the contact by its mobile number, while update mode below
                // uses its id.
                friendManager.addFriend(friend.mobile, remark, new ContactSyncHelper.AddFriendCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if(success){
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            } else {
                // remark may be reassigned above, so it is not effectively final; this final copy
                // lets the anonymous callback put it in the result intent.
                final String remarkCopy = remark;
                friendManager.updateFriendRemark(friend.id, remark, new ContactSyncHelper.RemarkCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if(success){
                            Intent intent = new Intent();
                            intent.putExtra("remark",remarkCopy);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendManager = new ContactSyncHelper(this);
        // friend is dereferenced on every add click, so the launching intent must carry a
        // LinkManFriend under "data".
        friend = (LinkManFriend) getIntent().getSerializableExtra("data");
        mode = getIntent().hasExtra("mode") ? getIntent().getStringExtra("mode") : "add";
        initView();
    }

}
