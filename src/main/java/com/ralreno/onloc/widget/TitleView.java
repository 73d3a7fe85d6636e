/*
 * Title bar built from the w_common_title layout, with a left button, a centre title and a right
 * button, all TextViews. Constructors that get attributes read an optional background resource for
 * each view from TitleViewAttrs before init inflates the layout and applies any non-zero one. The
 * setters later change backgrounds, text and click listeners on the same views.
 */
package com.ralreno.onloc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class TitleView extends RelativeLayout {

	protected TextView leftIv;
	protected TextView rightIv;
	protected TextView titleIv;

	/**
	 * Background resource ids for the three views; 0 means none, and init then leaves that
	 * background untouched.
	 */
	protected Integer rightImageSrc=0;
	protected Integer leftImageSrc=0;
	protected Integer titleImageSrc=0;
	
	public TitleView(Context context) {
		super(context);
		init();
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The ids must be read before init, because init is what applies them; the one-argument
		// constructor skips this step, so all three stay 0.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TitleViewAttrs);
		rightImageSrc=ta.getResourceId(R.styleable.TitleViewAttrs_rightImageSrc, 0);
		leftImageSrc=ta.getResourceId(R.styleable.TitleViewAttrs_leftImageSrc, 0);
		titleImageSrc=ta.getResourceId(R.styleable.TitleViewAttrs_titleImageSrc, 0);
		init();
	}
	
	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TitleViewAttrs);
		rightImageSrc=ta.getResourceId(R.styleable.TitleViewAttrs_rightImageSrc, 0);
		leftImageSrc=ta.getResourceId(R.styleable.TitleViewAttrs_leftImageSrc, 0);
		titleImageSrc=ta.getResourceId(R.styleable.TitleViewAttrs_titleImageSrc, 0);
		init();
	}
	
	public void setRightImageOnClickListener(OnClickListener onClickListener){
		rightIv.setOnClickListener(onClickListener);
	}

	public void setLeftImageOnClickListener(OnClickListener onClickListener){
		leftIv.setOnClickListener(onClickListener);
	}

	/**
	 * Inflating with this view as root attaches the layout's views as children, so findViewById
	 * can locate them; the setters and listener methods rely on these three references being set
	 * here.
	 */
	private void init() {
		LayoutInflater from=LayoutInflater.from(getContext());
		from.inflate(R.layout.w_common_title, this);
		leftIv=(TextView)this.findViewById(R.id.common_title_leftIv);
		rightIv=(TextView)this.findViewById(R.id.common_title_rightIv);
		titleIv=(TextView)this.findViewById(R.id.common_title_iv);
		if (rightImageSrc!=0) rightIv.setBackgroundResource(rightImageSrc);
		if (leftImageSrc!=0) leftIv.setBackgroundResource(leftImageSrc);
		if (titleImageSrc!=0) titleIv.setBackgroundResource(titleImageSrc);
	}

	/**
	 * Unlike init, this applies the id even when it is 0, which clears the background.
	 */
	public void setLeftImageSrc(Integer res) {
		leftImageSrc=res;
	    leftIv.setBackgroundResource(res);
	}

	public void setRightImageSrc(Integer res) {
		rightImageSrc=res;
		rightIv.setBackgroundResource(res);
	}

	public void setRightImageGone() {
		rightIv.setVisibility(View.GONE);
	}

	public void setTitleImageSrc(Integer res) {
		titleImageSrc=res;
		titleIv.setBackgroundResource(res);
	}
	
	/**
	 * Each call also forces an 18sp size and the white colour resource onto the title text.
	 */
	public void setTitle(String title){
		titleIv.setText(title);
		titleIv.setTextSize(18);
		titleIv.setTextColor(getResources().getColor(R.color.white));
	}
	
	public void setLeftImageText(String text){
		leftIv.setTextSize(10);
		leftIv.setText(text);
	}
	
	public void setRightImageText(String text){
		rightIv.setTextSize(10);
		rightIv.setText(text);
	}
	
	public TextView getLeftIv() {
		return leftIv;
	}

	/**
	 * Only swaps the stored reference; the inflated view stays in the layout, while later listener
	 * and text calls act on the new view.
	 */
	public void setLeftIv(TextView leftIv) {
		this.leftIv = leftIv;
	}

	public TextView getRightIv() {
		return rightIv;
	}

	public void setRightIv(TextView rightIv) {
		this.rightIv = rightIv;
	}

}
