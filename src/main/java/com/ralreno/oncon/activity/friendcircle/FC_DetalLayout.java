/*
 * A LinearLayout that inflates a single text row into itself and, once setValue has run, opens a
 * one-item copy dialog when the row is long-pressed. The dialog's item listener receives this
 * layout and reaches its context and text view through the two static accessors.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import unnamed.FcDetailCopyClickListener;

public class FC_DetalLayout extends LinearLayout {
	private LinearLayout rootLayout;
	private TextView contentView;
	 private Context context;

	public static Context getDialogContext(FC_DetalLayout layout) {
		return layout.context;
	}

	public static TextView getContentView(FC_DetalLayout layout) {
		return layout.contentView;
	}

	@SuppressLint("NewApi")
	public FC_DetalLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public FC_DetalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.fc_detailtext_item,
				this);

		rootLayout = (LinearLayout) findViewById(R.id.friendcircle_comment_root);
		contentView = (TextView) findViewById(R.id.friendcircle_content);
	}

	/**
	 * The long-press listener is attached here, not in initView, so a row that is never given a
	 * value has no copy dialog.
	 */
	public void setValue(String content) {
		contentView.setText(content);
		rootLayout.setOnLongClickListener(new ContentLongClickListener());
	}

	public class ContentLongClickListener implements OnLongClickListener {
		@Override
		public boolean onLongClick(View v) {
			showCopyDialog();
			// Returning false reports the long click as not consumed.
			return false;
		}
	}
	private void showCopyDialog() {
		// The dialog's only item is the copy label, so the listener sees position 0 for it.
		String[] items = { context.getResources().getString(R.string.fc_del_dynamic_copy) };
		new AlertDialog.Builder(context)
				.setItems(items, new FcDetailCopyClickListener(this)).show();
	}
}
