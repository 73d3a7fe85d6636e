package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;

import unnamed.TitleSearchEditorListener;
import unnamed.TitleSearchTextWatcher;

/**
 * Search box shown in a title bar. The cancel button appears while there is text and clears it;
 * an emptied box reports onCancel, the keyboard's search action reports onSearch.
 */
public class TitleSearchBar extends LinearLayout {

	/**
	 * These fields are public. The watcher and the editor listener are given this view.
	 */
	public EditText searchWord;
	public ImageView cancelButton;

	public SearchListener listener;

	public TitleSearchBar(Context context) {
		super(context);
		initView();
	}

	public TitleSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TitleSearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The layout is attached to this view and must hold search_word and search_bar_cancel.
		// Otherwise the lookups return null and the setup below fails.
		LayoutInflater.from(getContext()).inflate(R.layout.title_search_bar, this);
		searchWord = (EditText) findViewById(R.id.search_word);
		cancelButton = (ImageView) findViewById(R.id.search_bar_cancel);

		searchWord.addTextChangedListener(new TitleSearchTextWatcher(this));
		// The keyboard's action goes through TitleSearchEditorListener.
		searchWord.setOnEditorActionListener(new TitleSearchEditorListener(this));
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing goes through the text watcher, which is how an emptied box reports
				// onCancel.
				searchWord.setText("");
			}
		});
	}

	public interface SearchListener {
		void onSearch();

		void onCancel();
	}
}
