package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabClickListener;

/**
 * A row of tabs (names) that scrolls sideways; the selected tab is drawn in the selected colour and
 * bold, the others in the normal colour, and the listener hears which tab was chosen.
 */
public class HorizontalIndicatorView extends HorizontalScrollView {

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    /**
     * Holds one tab per name, in the same order as the list given to setDatas.
     */
    public final List<View> tabViews = new ArrayList<>();
    public OnTabSelectListener tabSelectListener;
    private final LinearLayout tabLayout;
    private int selectedColor = Color.RED;
    private int normalColor = Color.BLACK;

    public HorizontalIndicatorView(Context context) {
        this(context, null);
    }

    public HorizontalIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public static int getSelectedColor(HorizontalIndicatorView view) {
        return view.selectedColor;
    }

    public static int getNormalColor(HorizontalIndicatorView view) {
        return view.normalColor;
    }

    /**
     * The colours apply to tabs built by the next setDatas; tabs already shown keep theirs.
     */
    public void init(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
    }

    /** Shows one tab per name, the first one selected. */
    public void setDatas(List<String> names) {
        // The row and tabViews are cleared together so their indexes stay in step.
        tabLayout.removeAllViews();
        tabViews.clear();
        // A null list gives an empty row.
        int count = names == null ? 0 : names.size();
        for (int i = 0; i < count; i++) {
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.web_indicator_tab, tabLayout, false);
            TextView text = (TextView) tab.findViewById(R.id.tab_tv);
            text.setText(names.get(i));
            // Only the first tab starts selected, and nothing is sent to the listener for it.
            text.setTextColor(i == 0 ? selectedColor : normalColor);
            text.getPaint().setFakeBoldText(i == 0);
            // Each click listener gets the tab count and its own index.
            tab.setOnClickListener(new TabClickListener(this, count, i));
            tabViews.add(tab);
            tabLayout.addView(tab);
        }
    }
}
