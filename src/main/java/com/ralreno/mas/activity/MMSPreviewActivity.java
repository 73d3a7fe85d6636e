/*
 * Shows a preview of a multimedia message before it is sent. onCreate reads a title, content,
 * image flag and recipient count from the launching intent's extras, fills the layout's views, and
 * attaches listener objects built with this activity to the title bar's left image and the send
 * button. The image itself is not carried in the extras but taken from MMSActivity's shared
 * bitmap. The static accessors take the activity as an argument so that the listener and helper
 * classes can read or set its title, content, bitmap, recipient count and session.
 */
package com.ralreno.mas.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;

import unnamed.AccountManager;
import unnamed.BaseAppHelper;
import unnamed.PreviewCloseClickListener;
import unnamed.PreviewSendClickListener;
import unnamed.SmsSendDialog;

public class MMSPreviewActivity extends BaseActivity {
    public BaseAppHelper presenter;
    private TitleView titleView;
    private ImageView previewImage;
    private TextView titleText;
    private TextView contentText;
    private TextView sendButton;
    private Bitmap previewBitmap;
    private String title;
    private String content;
    private int mobileNum;
    private Bundle extras;
    private AccountManager session;

    public static Bitmap getPreviewBitmap(MMSPreviewActivity mMSPreviewActivity) {
        return mMSPreviewActivity.previewBitmap;
    }

    /**
     * Returns the value it stores, so a caller can assign and use the bitmap in one expression.
     */
    public static Bitmap setPreviewBitmap(MMSPreviewActivity mMSPreviewActivity, Bitmap previewBitmap) {
        mMSPreviewActivity.previewBitmap = previewBitmap;
        return previewBitmap;
    }

    /**
     * Like the bitmap setter, this returns the stored session so the assignment can be chained.
     */
    public static AccountManager setSession(MMSPreviewActivity mMSPreviewActivity, AccountManager session) {
        mMSPreviewActivity.session = session;
        return session;
    }

    public static int getMobileNum(MMSPreviewActivity mMSPreviewActivity) {
        return mMSPreviewActivity.mobileNum;
    }

    public static AccountManager getSession(MMSPreviewActivity mMSPreviewActivity) {
        return mMSPreviewActivity.session;
    }

    public static String getTitle(MMSPreviewActivity mMSPreviewActivity) {
        return mMSPreviewActivity.title;
    }

    public static String getContent(MMSPreviewActivity mMSPreviewActivity) {
        return mMSPreviewActivity.content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read before initData runs. When the intent carries no extras, initData
        // skips everything, leaving title and content null and mobileNum at 0.
        extras = getIntent().getExtras();

        initPresenter();
        // The layout must be set before bindViews, because findViewById looks up views in the
        // content view. Views must be bound before initData and bindListeners use them.
        setContentLayout();
        bindViews();
        initData();
        bindListeners();
    }

    public void setContentLayout() {
        setContentView(R.layout.mas_mms_preview);
    }

    public void initPresenter() {
        presenter = new SmsSendDialog(this);
    }

    public void bindViews() {
        titleView = (TitleView) findViewById(R.id.mas_mms_preview_titleview);
        previewImage = (ImageView) findViewById(R.id.mas_mms_image);
        titleText = (TextView) findViewById(R.id.mas_mms_preview_title);
        contentText = (TextView) findViewById(R.id.mas_mms_preview_content);
        sendButton = (TextView) findViewById(R.id.mas_mms_preview_button);
    }

    public void initData() {
        //加载当前预览彩信的数据
        if (extras != null) {
            title = extras.getString("TITLE");
            titleText.setText(title);

            content = extras.getString("CONTENT");
            contentText.setText(content);

            // getBoolean returns false when the key is missing, so the image view is hidden unless
            // the caller explicitly asks for it.
            boolean showImage = extras.getBoolean("FLAG");
            if (showImage) {
                previewImage.setVisibility(View.VISIBLE);

                // The bitmap is shared through MMSActivity rather than passed in the bundle, and
                // this activity keeps its own reference for the static getter.
                previewBitmap = MMSActivity.getSharedBitmap();
                previewImage.setImageBitmap(previewBitmap);
            } else {
                previewImage.setVisibility(View.GONE);
            }

            //当前彩信发送结点数目
            mobileNum = extras.getInt("MOBILE_NUM");
        }
    }

    public void bindListeners() {
        titleView.setLeftImageOnClickListener(new PreviewCloseClickListener(this));
        sendButton.setOnClickListener(new PreviewSendClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Finishes the activity and drops the bitmap reference. The event still falls through
            // to the superclass handler below.
            case KeyEvent.KEYCODE_BACK:
                //结束当前Activity
                MMSPreviewActivity.this.finish();

                //清空当前展示的图片
                if (previewBitmap != null && !previewBitmap.isRecycled()) {
                    previewBitmap = null;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clears the bitmap field when the activity is destroyed, the same way the back key
        // handler does.
        super.onDestroy();

        // 结束当前Activity
        this.finish();

        // 清空当前展示的图片
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap = null;
        }
    }
}
