package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The member list of the instant conference: a list that does not scroll itself (it sits in a
 * scrolling screen and is given the height of all its rows).
 */
public class CNFListView extends ListView {

    public CNFListView(Context context) {
        super(context);
    }

    public CNFListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits the MeasureSpec's size bits; AT_MOST with it lets the list report
        // the height of all its rows.
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }
}
