package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import unnamed.StringUtils2;

/**
 * Recommends the app on Weibo (Sina and Tencent) with a text the user may edit; the text starts as
 * the stored share text, else the invitation text. Its callers pass "MESSAGE_TYPE" 1005, the app
 * itself. Each platform's answer is shown as it comes.
 */
public class ShareAllEdit extends BaseActivity {

    private TitleView titleView;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_all_edit);
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.share_all_content_ET);

        // The stored share text wins. When it is null or empty, the invitation text is used
        // instead.
        String text = MyApplication.getInstance().preferences.getShareCache();
        if (StringUtils2.isEmpty(text)) {
            text = getString(R.string.group_invite_sms_content);
        }
        contentEdit.setText(text);
        // The cursor goes to the end, ready for appending.
        contentEdit.setSelection(contentEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            // The trimmed text is shared, and text that is only spaces is refused.
            String text = contentEdit.getText().toString().trim();
            if (StringUtils2.isEmpty(text)) {
                toastToMessage(R.string.share_content_hint);
                return;
            }
            // Two separate shares, each with its own callback, so the user may see one toast per
            // platform.
            share(SHARE_MEDIA.SINA, text);
            share(SHARE_MEDIA.TENCENT, text);
        }
    }

    private void share(SHARE_MEDIA platform, String text) {
        new ShareAction(this).setPlatform(platform).withText(text).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA media) {
                toastToMessage(R.string.share_success);
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable t) {
                toastToMessage(R.string.share_fail);
            }

            // A cancel shows nothing.
            @Override
            public void onCancel(SHARE_MEDIA media) {
            }
        }).share();
    }
}
