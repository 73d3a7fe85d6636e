package com.ralreno.photoedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The crop mode's bar; a choice made on it goes to selectListener with the choice's id and name.
 */
public class BGBar extends LinearLayout {

    public interface SelectListener {
        void onSelected(int id, String name);
    }

    /**
     * Starts null until a listener is assigned to it, so any code calling it has to check for null
     * first.
     */
    public SelectListener selectListener;

    public BGBar(Context context) {
        super(context);
    }

    public BGBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
