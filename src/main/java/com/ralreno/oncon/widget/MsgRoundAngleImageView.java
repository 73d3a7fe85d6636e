package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.HeadBitmapData;

/**
 * 圆角的联系人头像：按号码加载头像（HeadBitmapData），加载前显示默认头像。
 */
public class MsgRoundAngleImageView extends RoundAngleImageView {

    private int defaultImgResId = R.drawable.qmen;
    /**
     * The load callback compares its number against this field, so the field is volatile.
     */
    private volatile String mobile;

    public MsgRoundAngleImageView(Context context) {
        super(context);
    }

    public MsgRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImgResId(int resId) {
        defaultImgResId = resId;
    }

    public void setMobile(String mobile) {
        // A null number counts as empty. The default image is shown and nothing is loaded.
        this.mobile = mobile == null ? "" : mobile;
        // The default image goes up first, so a bitmap left from an earlier number is never shown
        // under the new one.
        setImageResource(defaultImgResId);
        if (this.mobile.length() == 0) {
            return;
        }
        // This is the number this call asked for. The view may be given another number before the
        // bitmap arrives.
        final String forMobile = this.mobile;
        Bitmap bitmap = HeadBitmapData.getInstance().loadHeadBitmap(forMobile, true,
                new HeadBitmapData.LoadHeadBitmapCallback() {
                    @Override
                    public void headBitmapLoaded(String m, final Bitmap b) {
                        // The bitmap is applied from the view's message queue, whatever thread the
                        // callback comes on.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // A result is dropped if the number has changed since the request,
                                // or if the bitmap is null or recycled.
                                if (forMobile.equals(MsgRoundAngleImageView.this.mobile) && b != null && !b.isRecycled()) {
                                    setImageBitmap(b);
                                }
                            }
                        });
                    }
                });
        // A bitmap returned directly is shown at once. Otherwise the default stays until the
        // callback.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    /** 显示这个号码的头像；name 作为头像的描述 */
    public void showAvatar(String mobile, String name) {
        setContentDescription(name);
        setMobile(mobile);
    }

    public void loadHead(String mobile, String name) {
        showAvatar(mobile, name);
    }

    public void setAvatar(String mobile, String name) {
        showAvatar(mobile, name);
    }
}
