/*
 * Shows the account's tags as removable chips in a wrapping group, with an add button placed last.
 * refreshTags runs on create and again on every resume: it clears the group, builds one
 * CancleableTextView per newline-separated entry of AccountManager's tag string, wires each to a
 * cancel listener and a click listener that are given this activity and the chip, then adds the
 * add button. initViews has to run before refreshTags, which uses tagGroup and addTagView.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.mas.widget.AddMobileTextView;
import com.ralreno.oncon.widget.AutoWrapViewGroup;
import com.ralreno.mas.widget.CancleableTextView;

import unnamed.AccountManager;
import unnamed.BaseAppHelper;
import unnamed.ContactManager;
import unnamed.ShowTagAddClickListener;
import unnamed.StringUtils2;
import unnamed.TagCancelListener;
import unnamed.TagHideOthersListener;

public class ShowTagActivity extends BaseActivity {

	public AutoWrapViewGroup tagGroup;
	AddMobileTextView addTagView;
	public BaseAppHelper tagAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout();
		initViews();
		createTagAdapter();
		refreshTags();
		// 设置标签栏自身事件
		bindAddTagClick();

	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshTags();
	}

	/**
	 * 设置标签栏(+)事件
	 */
	private void bindAddTagClick() {
		// The (+) view gets a listener built with this activity, so that listener can reach the
		// public tagGroup, tagAdapter and refreshTags.
		addTagView.setOnClickListener(new ShowTagAddClickListener(this));
	}

	private void createTagAdapter() {
		tagAdapter = new ContactManager(this);
	}

	/**
	 * Rebuilding from scratch each time keeps the chips in line with AccountManager's tag string
	 * after another screen has changed it.
	 */
	public void refreshTags() {

		// 清空数据
		tagGroup.removeAllViews();

		if (!StringUtils2.isEmpty(AccountManager.getInstance()
				.getTags())) {
			// Consecutive newlines give empty strings that still become chips; trailing empty
			// entries are dropped by String.split.
			String[] tags = AccountManager.getInstance()
					.getTags().split("\n");
			if (tags != null && tags.length > 0) {
				for (String tag : tags) {
					CancleableTextView tagTV = new CancleableTextView(
							ShowTagActivity.this);
					tagTV.setValue(tag);
					tagTV.setOnDispearListener(new TagCancelListener(this,tagTV));
					tagTV.setAfterTVClickListener(new TagHideOthersListener(this,tagTV));
					tagGroup.addView(tagTV);
				}
			}
		}
		// removeAllViews also detached addTagView, so adding it again here does not give it two
		// parents; with no tags only the add button remains.
		tagGroup.addView(addTagView);
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		tagGroup = (AutoWrapViewGroup) findViewById(R.id.AWVG_tag_value);
		addTagView = new AddMobileTextView(this);
	}

	/**
	 * 设置布局
	 */
	private void setContentLayout() {
		setContentView(R.layout.activity_showtag);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == R.id.common_title_TV_left) {
			this.finish();
		}
	}

}
