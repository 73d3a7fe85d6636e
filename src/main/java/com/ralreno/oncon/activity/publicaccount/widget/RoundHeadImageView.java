/*
 * Shows a contact's head image as a circle, loading it with Glide from a ContactKey built from the
 * mobile number and showing a circular copy of the default drawable until the load finishes.
 * setDefaultImage swaps that placeholder, and setMobile starts the load, so a default set after
 * setMobile only affects later loads. The Glide signature is the timestamp that TimestampCache
 * holds for the mobile, so a new timestamp makes Glide treat the image as a new cache entry.
 */
package com.ralreno.oncon.activity.publicaccount.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import unnamed.ContactKey;
import unnamed.TimestampCache;

public class RoundHeadImageView extends ImageView {
    private int defaultImage = R.drawable.head_publicaccount;
    private String mobile;
    /**
     * The placeholder is decoded from application resources when the view is created, so it exists
     * before any setDefaultImage call.
     */
    private RoundedBitmapDrawable headDrawable = RoundedBitmapDrawableFactory.create(MyApplication.getInstance().getResources(), BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), defaultImage));

    public RoundHeadImageView(Context context) {
        super(context);
    }

    public RoundHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImage(int imageId) {
        defaultImage = imageId;
        // The drawable holds the decoded bitmap, not the resource id, so it must be rebuilt here
        // or the old image would stay as the placeholder.
        headDrawable = RoundedBitmapDrawableFactory.create(MyApplication.getInstance().getResources(), BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), defaultImage));
    }

    public void setMobile(String mobile) {
        // This is set on every call because setDefaultImage creates a new drawable that is not
        // circular, and the placeholder should match the CircleCrop result.
        headDrawable.setCircular(true);
        this.mobile = mobile;
        // This value becomes the cache signature below.
        String timestamp = TimestampCache.getInstance().getTimestamp(mobile);
        ContactKey contactKey = new ContactKey(mobile);
        // Load the contact's head image, cached per timestamp, cropped to a circle
        Glide.with(MyApplication.getInstance())
                .asBitmap()
                .load(contactKey)
                .dontAnimate()
                .placeholder(headDrawable)
                .signature(new ObjectKey(timestamp))
                .transform(new CircleCrop())
                .into(this);
    }

    public String getMobile() {
        return this.mobile;
    }

}
