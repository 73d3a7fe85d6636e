package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar whose middle is a search box: the back button on the left (clicks go to the screen,
 * when it listens for clicks), the SearchBar in the middle, a button on the right.
 */
public class TitleViewWithSearch extends TitleView {
    public SearchBar searchBar;

    public TitleViewWithSearch(Context context) {
        super(context);
        initSearch(context);
    }

    public TitleViewWithSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSearch(context);
    }

    public TitleViewWithSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSearch(context);
    }

    private void initSearch(Context context) {
        searchBar = new SearchBar(context);
        // The search bar takes the place of the centre text, which is hidden rather than removed.
        centerText.setVisibility(GONE);
        // Without a centre layout the bar goes straight into the title view itself.
        ViewGroup center = centerLayout != null ? centerLayout : this;
        center.addView(searchBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only a context that listens for clicks gets the back clicks; otherwise the left view
        // keeps whatever listener it had.
        if (context instanceof View.OnClickListener) {
            leftText.setOnClickListener((View.OnClickListener) context);
        }
    }

    public TextView getRightView() {
        return rightText;
    }
}
