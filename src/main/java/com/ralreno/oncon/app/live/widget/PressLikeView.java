package com.ralreno.oncon.app.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.DisplayUtil;

/**
 * Where a like shows: each like sends a heart up from the bottom, fading out as it rises.
 */
public class PressLikeView extends FrameLayout {

    public PressLikeView(Context context) {
        super(context);
    }

    public PressLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each like adds its own heart view and animation, so likes in quick succession overlap; every
     * heart removes itself when its animation ends.
     */
    public void showLike() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(android.R.drawable.btn_star_big_on);
        int size = DisplayUtil.dpToPx(getContext(), 32);
        LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        addView(heart, lp);
        // The heart rises from the bottom to the top edge: a 400 px tall view with 64 px hearts
        // gives 336 px. Before layout the height is 0, and a fixed 200 dp is used instead.
        float rise = getHeight() > 0 ? getHeight() - size : DisplayUtil.dpToPx(getContext(), 200);
        heart.animate().translationY(-rise).alpha(0f).setDuration(1500)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                }).start();
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // Only shows likes; touches go through to what lies below.
        return false;
    }

}
