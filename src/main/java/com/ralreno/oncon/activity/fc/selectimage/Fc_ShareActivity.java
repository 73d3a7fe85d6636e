package com.ralreno.oncon.activity.fc.selectimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import unnamed.DensityUtil;
import unnamed.DrawableCallback;
import unnamed.FcShareAuthListener;
import unnamed.SourceDynamic;
import unnamed.StringUtils2;

/**
 * Offered after a friend-circle post is sent: shows the post (its text and first picture) and
 * shares it on to Sina Weibo once the user signs in there (FcShareAuthListener).
 */
public class Fc_ShareActivity extends BaseActivity {

    private SourceDynamic feed;
    private String imagePath;
    private ImageView imageView;
    private FrameLayout imageFrame;

    public static String getImagePath(Fc_ShareActivity activity) {
        return activity.imagePath;
    }

    public static ImageView getImageView(Fc_ShareActivity activity) {
        return activity.imageView;
    }

    public static FrameLayout getImageFrame(Fc_ShareActivity activity) {
        return activity.imageFrame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, feed is null and the text falls back to "".
        feed = (SourceDynamic) getIntent().getSerializableExtra("source_Dynamic");
        imagePath = getIntent().getStringExtra("imagePath");

        // 16dp turned into pixels for this screen's density, e.g. 32px at density 2.
        int pad = DensityUtil.dip2px(this, 16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView textView = new TextView(this);
        textView.setText(feed == null ? "" : StringUtils2.nullToEmpty(feed.detail));
        root.addView(textView);

        imageFrame = new FrameLayout(this);
        imageView = new ImageView(this);
        // CENTER_INSIDE shrinks a large picture to fit but never enlarges a small one.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageFrame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(imageFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button share = new Button(this);
        share.setText(getString(R.string.share) + " " + getString(R.string.sharefrom_sina));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToSina();
            }
        });
        root.addView(share);

        Button close = new Button(this);
        close.setText(R.string.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);

        showImage();
    }

    private void showImage() {
        // With no path, the picture area is hidden instead of left as empty space.
        if (TextUtils.isEmpty(imagePath)) {
            imageFrame.setVisibility(View.GONE);
            return;
        }
        // The scaled decode comes first. Decoding the whole file is only the fallback, and if that
        // also fails the area is hidden.
        Bitmap bitmap = DensityUtil.decodeScaledBitmap(imagePath, true);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        if (bitmap != null) {
            // The decoded picture is handed on together with its path. The static getters above
            // give the callback access to imageView and imageFrame.
            new DrawableCallback(this).onDrawableLoaded(new BitmapDrawable(getResources(), bitmap), imagePath);
        } else {
            imageFrame.setVisibility(View.GONE);
        }
    }

    /** signs in to Sina Weibo; the listener shares the post once that succeeds */
    private void shareToSina() {
        // The text is taken now and handed to the listener, which shares it only after the sign-in
        // succeeds.
        String text = feed == null ? "" : StringUtils2.nullToEmpty(feed.detail);
        // mShareAPI is inherited from BaseActivity.
        mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, new FcShareAuthListener(this, text));
    }
}
