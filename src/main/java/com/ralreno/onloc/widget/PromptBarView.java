/*
 * Prompt bar with a text view and a close icon, hidden until setText receives text that
 * StringUtil.isNull does not treat as empty. Text that it does treat as empty hides the bar again.
 * Tapping the close icon hides the bar, then forwards the click to the listener set by
 * setRightImageOnClickListener, if there is one.
 */
package com.ralreno.onloc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.common.util.StringUtil;

public class PromptBarView extends RelativeLayout {
	private ImageView closeIv;
	private TextView mTextView;

	private String text = "";

	View.OnClickListener onClickListener;

	public void setRightImageOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * The bar is already GONE when the forwarded listener runs; with no listener set, the tap only
	 * hides the bar.
	 */
	private View.OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			PromptBarView.this.setVisibility(View.GONE);
			if (onClickListener != null) {
				onClickListener.onClick(view);
			}

		}
	};

	public PromptBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PromptBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PromptBarView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext())
				.inflate(R.layout.w_prompt_bar, this);
		closeIv = (ImageView) this.findViewById(R.id.prompt_bar_iv);

		mTextView = (TextView) this.findViewById(R.id.prompt_bar_tv);
		if (!"".equals(text)) {
			mTextView.setText(text);
		}
		closeIv.setOnClickListener(mOnClickListener);
		this.setVisibility(View.GONE);
	}

	/**
	 * Needs init to have run, since it writes to mTextView directly.
	 */
	public void setText(String text) {
		this.text = text;
		mTextView.setText(text);
		if (StringUtil.isNull(text)) {
			this.setVisibility(View.GONE);
		}else{
			this.setVisibility(View.VISIBLE);
		}
	}

	public String getText() {
		return text;
	}

}
