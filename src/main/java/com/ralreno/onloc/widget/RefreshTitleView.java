/*
 * TitleView whose left image shows the refresh icon and plays a loaded animation while a refresh
 * runs. startRefreshAnimation starts it and makes the icon unclickable. endRefreshAnimation clears
 * it and makes the icon clickable again.
 */
package com.ralreno.onloc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.ralreno.oncon.R;

/**
 * Refresh按钮在左侧
 * 
 */
public class RefreshTitleView extends TitleView {

	private Animation mRightAnimation;
	private LinearInterpolator lir;

	public RefreshTitleView(Context context) {
		super(context);
		init();
	}

	public RefreshTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RefreshTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		setLeftImageSrc(R.drawable.w_common_title_refresh);
		mRightAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.w_retateright);
		lir = new LinearInterpolator();
		// The linear interpolator replaces any interpolator from the resource, so the animation
		// runs at a constant rate instead of easing.
		mRightAnimation.setInterpolator(lir);
	}

	/**
	 * 开始动画
	 */
	public void startRefreshAnimation() {
		// Disabling clicks keeps taps on the icon from being handled while it animates.
		leftIv.startAnimation(mRightAnimation);
		leftIv.setClickable(false);
	}

	/**
	 * 取消动画
	 */
	public void endRefreshAnimation() {
		leftIv.clearAnimation();
		leftIv.setClickable(true);
	}
}
