package com.ralreno.oncon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.IndicatorTabClickListener;

/**
 * A row of tabs, one per name (setDatas), scrolling sideways when they don't fit; the tab tapped
 * is shown selected and told to the listener.
 */
public class IndicatorView extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public OnTabSelectedListener listener;
    public List<View> tabViews = new ArrayList<View>();

    private LinearLayout tabRow;
    private int selectedColor;
    private int normalColor;

    public static int getSelectedColor(IndicatorView view) {
        return view.selectedColor;
    }

    public static int getNormalColor(IndicatorView view) {
        return view.normalColor;
    }

    public IndicatorView(Context context) {
        super(context);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        // Default colours come from resources. setTextColors replaces them only for tabs built
        // afterwards.
        selectedColor = getResources().getColor(R.color.publicacc_sel_text);
        normalColor = getResources().getColor(R.color.publicacc_nor_text);
        tabRow = new LinearLayout(getContext());
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextColors(int selected, int normal) {
        selectedColor = selected;
        normalColor = normal;
    }

    /** one tab per name; the first is selected (without telling the listener) */
    public void setDatas(ArrayList<String> names) {
        // The row and tabViews are cleared together so their indexes stay in step. A null list
        // gives no tabs.
        tabRow.removeAllViews();
        tabViews.clear();
        int count = names == null ? 0 : names.size();
        // Side padding of 12 dp, converted to pixels for this screen.
        int pad = DensityUtil.dip2px(getContext(), 12);
        for (int i = 0; i < count; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            TextView text = new TextView(getContext());
            // The id lets the second loop find the label inside each tab.
            text.setId(R.id.tab_tv);
            text.setGravity(Gravity.CENTER);
            text.setPadding(pad, 0, pad, 0);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setText(names.get(i));
            tab.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // Each listener gets the tab count and its own index.
            tab.setOnClickListener(new IndicatorTabClickListener(this, count, i));
            tabRow.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            tabViews.add(tab);
        }
        // A second pass styles the tabs once they are all built. The first tab gets the selected
        // colour, background and bold text.
        for (int i = 0; i < count; i++) {
            TextView text = (TextView) tabViews.get(i).findViewById(R.id.tab_tv);
            text.setTextColor(i == 0 ? selectedColor : normalColor);
            text.setBackgroundColor(getResources().getColor(i == 0 ? R.color.publicacc_sel_bg : R.color.gray_publicaccount));
            text.getPaint().setFakeBoldText(i == 0);
        }
    }
}
