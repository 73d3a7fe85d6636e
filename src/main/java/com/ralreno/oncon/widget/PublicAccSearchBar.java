/*
 * Search bar with a keyword field, search and cancel buttons and a tappable tip row. initView
 * inflates the layout, wires a text watcher, an editor-action listener and three click listeners,
 * each given this bar, and sets the keyboard action to search. The public listener field holds the
 * SearchListener for onSearch and onCancel callbacks. SearchHandler can push a word into the
 * field.
 */
package com.ralreno.oncon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import unnamed.PublicAccSearchClearListener;
import unnamed.PublicAccSearchClickListener;
import unnamed.PublicAccSearchEditorListener;
import unnamed.PublicAccSearchSubmitListener;
import unnamed.PublicAccSearchTextWatcher;

public class PublicAccSearchBar extends LinearLayout {
    
    public ImageView searchButton;
    public ImageView cancelButton;
    public EditText searchWord;
    public TextView searchTip;
    public LinearLayout searchTipLayout;

    public SearchListener listener;
    
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the bar.
     */
    private SearchHandler handler = new SearchHandler();
    /**
     * The context given to the constructor, kept here and returned by getAppContext.
     */
    private Context context;

    public PublicAccSearchBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PublicAccSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @SuppressLint("NewApi")
	public PublicAccSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.public_acc_search_bar, this);
        
        searchButton = (ImageView) findViewById(R.id.search_button);
        cancelButton = (ImageView) findViewById(R.id.search_bar_cancel);
        searchWord = (EditText) findViewById(R.id.search_word);
        searchTip = (TextView) findViewById(R.id.search_tip);
        searchTipLayout = (LinearLayout) findViewById(R.id.search_tip_LL);
        
        // 键盘称为搜索
        searchWord.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        
        searchWord.addTextChangedListener(new PublicAccSearchTextWatcher(this));
        searchWord.setOnEditorActionListener(new PublicAccSearchEditorListener(this));
        searchTipLayout.setOnClickListener(
                new PublicAccSearchClickListener(this));
        
        searchButton.setOnClickListener(
                new PublicAccSearchSubmitListener(this));
        cancelButton.setOnClickListener(
                new PublicAccSearchClearListener(this));
    }
    
    /**
     * Callbacks that a host assigns through the public listener field.
     */
    public interface SearchListener {
        public void onSearch();
        public void onCancel();
    }
    
    
    /**
     * Message 1000 carries the word in obj, and a null field is skipped. The field is cleared
     * before the word is set, so text watchers see an empty text before the new word.
     */
    @SuppressLint("HandlerLeak")
	class SearchHandler extends Handler {

        private SearchHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case 1000:
                if (searchWord != null) {
                    String word = (String) msg.obj;
                    searchWord.setText("");
                    searchWord.setText(word);
                }
                break;
            }
        }
    }
    
    public static Context getAppContext(PublicAccSearchBar pasb){
        return pasb.context;
    }
}
