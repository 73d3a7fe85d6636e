package com.ralreno.oncon.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.SearchBarTextWatcher;

/**
 * 搜索栏：图标、输入框、清除按钮，可选的搜索按钮；输入框上可盖一层提示文字（searchHint）或
 * 一层点击区域（clickLayout，点击时回调 triggerListener）。
 * 软键盘的搜索键或搜索按钮回调各个搜索监听的 search()，输入清空时回调 clear()；
 * 每次输入变化回调 textChangeListener，有输入时回调 inputListener。
 */
public class SearchBar extends LinearLayout {

    /** 搜索与清空 */
    public interface SearchListener {
        void search();

        void clear();
    }

    public interface SearchActionListener extends SearchListener {
    }

    public interface OnSearchListener extends SearchListener {
    }

    /** 点了盖在输入框上的点击区域 */
    public interface OnTriggerListener {
        void onTrigger();
    }

    /** 输入内容变了 */
    public interface TextChangeListener {
        void textChanged();
    }

    /** 有输入 */
    public interface OnInputListener {
        void onInput();
    }

    /** 输入框（几个名字指同一个输入框） */
    public EditText editText;
    /**
     * input, searchEdit and searchInput are all the same EditText as editText, set in build.
     */
    public EditText input;
    public EditText searchEdit;
    public EditText searchInput;

    public ImageView searchIcon;
    public ImageView clearButton;
    public ImageView searchButton;
    /** 输入框所在的一行 */
    public LinearLayout inputLayout;
    /** 盖在输入框上的提示文字，默认不显示 */
    public TextView searchHint;
    /** 盖在输入框上的点击区域，默认不显示 */
    public FrameLayout clickLayout;

    /** 输入清空时由 SearchBarTextWatcher 回调 clear() */
    public SearchListener listener;
    /**
     * Every non-null search listener field is called on search. An object placed in several fields
     * is called once.
     */
    public SearchListener actionListener;
    public SearchListener barListener;
    public SearchListener searchListener;
    public SearchListener searchActionListener;
    public SearchListener onSearchActionListener;
    public SearchListener onSearchListener;
    public SearchListener searchBarListener;

    public OnInputListener inputListener;
    public TextChangeListener textChangeListener;
    public OnTriggerListener triggerListener;

    public SearchBar(Context context) {
        super(context);
        build(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build(context);
    }

    private int dp(int v) {
        // Rounds to the nearest pixel. For example, 40dp at density 1.5 gives 60.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void build(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        FrameLayout frame = new FrameLayout(context);
        // Weight 1 with zero width gives the input frame all the width beside the search button.
        addView(frame, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        inputLayout = new LinearLayout(context);
        inputLayout.setOrientation(HORIZONTAL);
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        frame.addView(inputLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

        searchIcon = new ImageView(context);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        inputLayout.addView(searchIcon, new LayoutParams(dp(32), dp(32)));

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Colour 0 makes the field's background transparent, so only the bar shows.
        editText.setBackgroundColor(0);
        inputLayout.addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        input = editText;
        searchEdit = editText;
        searchInput = editText;

        clearButton = new ImageView(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setVisibility(GONE);
        inputLayout.addView(clearButton, new LayoutParams(dp(32), dp(32)));

        searchHint = new TextView(context);
        searchHint.setGravity(Gravity.CENTER);
        searchHint.setVisibility(GONE);
        // Children added later to a FrameLayout draw on top. The hint and the click layer
        // therefore cover the input row when shown.
        frame.addView(searchHint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        clickLayout = new FrameLayout(context);
        clickLayout.setVisibility(GONE);
        frame.addView(clickLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        searchButton = new ImageView(context);
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        searchButton.setVisibility(GONE);
        addView(searchButton, new LayoutParams(dp(40), dp(40)));

        // Watchers run in the order they were added, so this one sees each change before the
        // watcher below.
        editText.addTextChangedListener(new SearchBarTextWatcher(this));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptied text calls clear() on each other listener once. textChangeListener runs
                // on every change, empty or not.
                if (TextUtils.isEmpty(s.toString())) {
                    for (SearchListener l : otherListeners()) {
                        l.clear();
                    }
                }
                if (textChangeListener != null) {
                    textChangeListener.textChanged();
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action, or a hardware Enter. Only the key-down counts, so
                // one press makes one search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watchers, so the clear() callbacks fire as if the
                // user had deleted the text.
                editText.setText("");
            }
        });
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        clickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (triggerListener != null) {
                    triggerListener.onTrigger();
                }
            }
        });
    }

    /** 除 listener 之外设置了的搜索监听（listener 的 clear 由 SearchBarTextWatcher 回调） */
    private Set<SearchListener> otherListeners() {
        // LinkedHashSet keeps field order and drops repeats, so a listener set in several fields
        // is called once.
        Set<SearchListener> set = new LinkedHashSet<SearchListener>();
        SearchListener[] all = {actionListener, barListener, searchListener, searchActionListener,
                onSearchActionListener, onSearchListener, searchBarListener};
        for (SearchListener l : all) {
            // Null fields are skipped. So is listener itself, because it is handled apart.
            if (l != null && l != listener) {
                set.add(l);
            }
        }
        return set;
    }

    private void search() {
        Set<SearchListener> set = otherListeners();
        // listener is called last, after the other listeners.
        if (listener != null) {
            set.add(listener);
        }
        for (SearchListener l : set) {
            l.search();
        }
    }

    /** 设置了 triggerListener 时，点输入框区域即回调它 */
    public void init() {
        // This must be called after triggerListener is set. Setting the listener later does not
        // show the click layer.
        clickLayout.setVisibility(triggerListener != null ? VISIBLE : GONE);
    }

    /** 输入框获得焦点，弹出软键盘 */
    public void setup() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 清空输入，收起软键盘 */
    public void reset() {
        // This empty text fires the same clear() callbacks as the clear button.
        editText.setText("");
        clearButton.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
