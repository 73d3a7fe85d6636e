/*
 * Builds a search bar from an inflated layout with an edit field, a search button and a cancel
 * button. Edits toggle the cancel button and are reported through two optional listeners.
 * SearchHandler writes a word sent in a message into the field.
 */
package com.ralreno.oncon.module.service.widget.search;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class SearchBar extends LinearLayout {

	public ImageView searchButton;

	public ImageView cancelButton;

	public EditText searchEditText;

	public TextChangedListener textChangedListener;

	public SearchListener searchListener;

	@SuppressLint("HandlerLeak")
    public class SearchHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only messages with code 1000 are handled, and obj must be a String. Clearing the
			// field first makes the watcher report an empty field, which calls clear, before it
			// reports the new word.
			if (msg.what == 1000) {
				if (searchEditText != null) {
					final String word = (String) msg.obj;
					searchEditText.setText("");
					searchEditText.setText(word);
				}
			}
		};
	}

	@SuppressLint("NewApi")
    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		new SearchHandler();
		initViews();
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		new SearchHandler();
		initViews();
	}

	/**
	 * Every callback checks the listener fields for null, so the listeners can be set at any time
	 * after this runs.
	 */
	public final void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_service_search_bar, this);

		searchButton = (ImageView) findViewById(R.id.search_button);
		cancelButton = (ImageView) findViewById(R.id.search_bar_cancel);
		searchEditText = (EditText) findViewById(R.id.search_word);
		TextView word_tv=(TextView) findViewById(R.id.search_word_tv);
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text hides the cancel button and asks for clear. textChanged fires only
				// while the field holds text.
				if (TextUtils.isEmpty(s.toString())) {
					cancelButton.setVisibility(View.GONE);
					if (searchListener != null) {
						searchListener.clear();
					}
				} else {
					cancelButton.setVisibility(View.VISIBLE);
                    if (textChangedListener != null)
                    {
                        textChangedListener.textChanged();
                    }
				}
			}
		});

		searchEditText
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (searchListener != null) {
					searchListener.search();
				}
				// Returns true for every action id, so the event always counts as handled.
				return true;
			}
		});

		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (searchListener != null) {
					searchListener.search();
				}
			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptying the field also runs the watcher's empty-text path, which calls clear in
				// addition to the call below.
				searchEditText.setText("");
				InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				if (searchListener != null) {
					searchListener.clear();
				}
			}
		});
	}


	/**
	 * Called after each edit that leaves text in the field.
	 */
	public interface TextChangedListener {
		public void textChanged();
	}

	/**
	 * search is called on any editor action or a search-button tap. clear is called when the field
	 * becomes empty or cancel is tapped.
	 */
	public interface SearchListener {
		public void search();

		public void clear();
	}
}
