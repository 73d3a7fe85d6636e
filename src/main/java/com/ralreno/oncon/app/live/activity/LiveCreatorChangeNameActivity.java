/*
 * Lets the creator rename a live session. The name from the liveData extra is edited, checked, and
 * sent with the whole record through LiveController.uploadLive. On success the updated record
 * returns to the caller as the "liveData" result extra with RESULT_OK. The clear icon is visible
 * only while the field holds text.
 */
package com.ralreno.oncon.app.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.live.LiveController;

import unnamed.BooleanCallback;
import unnamed.LiveInfo;
import unnamed.NetworkUtil;
import unnamed.StringUtils3;

public class LiveCreatorChangeNameActivity extends BaseActivity {
    public LiveController controller;
    public LiveInfo liveData;

    public EditText nameEdit;
    public ImageView clearButton;
    /**
     * Name as the screen opened; used to reject unchanged saves and restored into liveData if the
     * upload fails.
     */
    public String originalName;

    public LiveCreatorChangeNameActivity() {
        new NameHandler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        liveData = (LiveInfo) getIntent().getSerializableExtra("liveData");
        controller = new LiveController(this);

        setContentView(R.layout.app_live_creator_changename_activity);
        initView();
    }

    public final void initView() {
        nameEdit = (EditText) findViewById(R.id.name);
        clearButton = (ImageView) findViewById(R.id.cancel);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        originalName = liveData.name;
        // Setting the text fires afterTextChanged, so the clear icon's visibility matches the
        // initial name.
        nameEdit.setText(originalName);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.common_title_TV_left) {
            finish();

        } else if (id == R.id.common_title_TV_right) {
            // A save is refused without a network, with a blank name, or with a trimmed name equal
            // to originalName; for example "  Show " against "Show" counts as unchanged.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                toastToMessage(R.string.im_warning_network_check2);
                return;
            }
            String newName = nameEdit.getText().toString().trim();
            if (StringUtils3.isBlank(newName)) {
                toastToMessage(getString(R.string.please_enter) + getString(R.string.app_live_creator_change_name_hint));
                return;
            }

            if (originalName.equals(newName)) {
                toastToMessage(R.string.app_live_creator_change_name_unchange);
                return;
            }

            // liveData is changed before the upload because uploadLive receives the whole record;
            // the false branch undoes the change.
            liveData.name = newName;
            controller.uploadLive(liveData, new BooleanCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        Intent intent = new Intent();
                        intent.putExtra("liveData", liveData);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        liveData.name = originalName;
                    }
                }
            });

        } else if (id == R.id.cancel) {
            // Emptying the field also hides the clear icon through the text watcher.
            nameEdit.setText("");
        }
    }

    /**
     * Puts a String carried by a message with what == 1 into the name field; other messages are
     * ignored.
     */
    public class NameHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                nameEdit.setText((String) msg.obj);
            }
        }
    }
}
