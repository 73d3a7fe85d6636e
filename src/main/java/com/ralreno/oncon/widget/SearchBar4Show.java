/*
 * Search bar that forwards user actions to two listeners set by the caller. Clearing the field
 * calls SearchListener.clear, and any other edit calls TextChangeListener.textChanged. The
 * keyboard action or the search button calls SearchListener.search, and an unset listener is
 * simply skipped.
 */
package com.ralreno.oncon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class SearchBar4Show extends LinearLayout {

	public EditText searchWordEdit;
	public TextView searchWordTv;
	public ImageView searchButton;

	/**
	 * Both listeners are public fields set by the owner; when one is null, its events are dropped.
	 */
	public SearchListener searchListener;
	public TextChangeListener textChangeListener;

	public SearchBar4Show(Context context) {
		super(context);
		new SearchHandler();
		initViews();
	}

	public SearchBar4Show(Context context, AttributeSet attrs) {
		super(context, attrs);
		new SearchHandler();
		initViews();
	}

	@SuppressLint("NewApi")
	public SearchBar4Show(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new SearchHandler();
		initViews();
	}

	/***
	 * <pre>
	 * msg.what:1000
	 * msg.obj:需要搜索的关键字
	 * </pre>
	 */
	@SuppressLint("HandlerLeak")
	public class SearchHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Setting "" before the word fires afterTextChanged twice. For "abc" the listeners see
			// clear() and then textChanged(); for a null or empty word, clear() fires both times.
			if (msg.what == 1000) {
				if (searchWordEdit != null) {
					String searchWord = (String) msg.obj;
					searchWordEdit.setText("");
					searchWordEdit.setText(searchWord);
				}
			}
		}
	}

	/**
	 * Inflates search_bar_show into this layout, then looks up the three views by id, so the
	 * layout must contain all of them.
	 */
	public final void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.search_bar_show, this);
		searchButton = ((ImageView) findViewById(R.id.search_button));
		searchWordEdit = ((EditText) findViewById(R.id.search_word));
		searchWordTv = ((TextView) findViewById(R.id.search_word_tv));
		searchWordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchWordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString();
				// An empty field means a clear, which goes to SearchListener rather than
				// TextChangeListener.
				if (TextUtils.isEmpty(str)) {
					if (searchListener != null) {
						searchListener.clear();
					}
				} else {
					if (textChangeListener != null) {
						textChangeListener.textChanged();
					}
				}
			}
		});
		// The action id is not checked and true is always returned, so every editor action
		// triggers search and is consumed.
		searchWordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (searchListener != null) {
					searchListener.search();
				}
				return true;
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchListener != null) {
					searchListener.search();
				}
			}
		});
	}

	public interface SearchListener {
		/**
		 * 输入内容被清空
		 */
		public abstract void clear();

		/**
		 * 查询
		 */
		public abstract void search();

	}

	public interface TextChangeListener {
		/**
		 * 输入内容变化
		 */
		public abstract void textChanged();

	}
}
