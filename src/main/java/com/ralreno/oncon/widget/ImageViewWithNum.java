/*
 * Combines an icon, a name label and a count badge inflated from widget_iv_with_num. Callers set
 * the icon by resource id and the name text. setNoti turns a count string into the badge: hidden
 * for zero or less, otherwise visible with the count, or "99+" from 100 up. The layout also
 * supplies a progress wheel reached through progressWheel.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;

import unnamed.ImageCacheUtil;
import unnamed.StoragePath;

public class ImageViewWithNum extends LinearLayout {
    public ImageView iconView;
    public TextView notiView;
    public TextView nameView;
    public SuperProgressWheel progressWheel;
    public int flag;
    public int counter;

    public ImageViewWithNum(Context context) {
        super(context);
        initView();
    }

    public ImageViewWithNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ImageViewWithNum(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageViewWithNum(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    public final void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.widget_iv_with_num, this);
        iconView = findViewById(R.id.iv);
        progressWheel = findViewById(R.id.progress);
        notiView = findViewById(R.id.noti);
        nameView = findViewById(R.id.name);
    }

    /**
     * The name label is revealed only by this call.
     */
    public void showName() {
        nameView.setVisibility(View.VISIBLE);
    }

    public void setIvBtn(int resId) {
        iconView.setImageResource(resId);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setNoti(String num) {
        try {
            // The string must parse as an int; null or text such as "7 " throws
            // NumberFormatException, which is logged and leaves the badge as it was.
            int n = Integer.parseInt(num);
            if (n <= 0) {
                notiView.setVisibility(View.GONE);
            }else{
                notiView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rl;
                if(n < 10){
                    // Every positive count uses the same ic_numbg_0 background.
                    notiView.setBackgroundResource(R.drawable.ic_numbg_0);
                    rl = new RelativeLayout.LayoutParams(ImageCacheUtil.dpToPx(getContext(), 20), ImageCacheUtil.dpToPx(getContext(), 20));
                    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }else{
                    notiView.setBackgroundResource(R.drawable.ic_numbg_0);
                    if(n < 100){
                        rl = new RelativeLayout.LayoutParams(ImageCacheUtil.dpToPx(getContext(), 36), ImageCacheUtil.dpToPx(getContext(), 30));
                        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }else{
                        rl = new RelativeLayout.LayoutParams(ImageCacheUtil.dpToPx(getContext(), 40), ImageCacheUtil.dpToPx(getContext(), 30));
                        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                }
                if(n < 100){
                    // The original string is shown, not the parsed number, so "007" displays as
                    // "007", while "150" displays as "99+".
                    notiView.setText(num);
                }else{
                    notiView.setText("99+");
                }
            }
        } catch (Exception e) {
            Log.error(StoragePath.LOG_TAG, e.getMessage(), e);
        }
    }
}
