package com.ralreno.oncon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.IndicatorLeftLineClickListener;

/**
 * Vertical tab list; the selected tab is shown bold in the selected colours with a line at its
 * left side.
 */
public class IndicatorViewWithLeftLine extends LinearLayout {

	public interface OnTabSelectListener {
		void onTabSelected(int index);
	}

	public List<View> tabViews = new ArrayList<View>();
	public OnTabSelectListener listener;
	public int selectedBg = Color.WHITE;
	public int normalBg = 0xFFF2F2F2;
	private final int selectedColor = 0xFF2A8FE8;
	private final int normalColor = 0xFF333333;

	public IndicatorViewWithLeftLine(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public IndicatorViewWithLeftLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public static int getSelectedColor(IndicatorViewWithLeftLine indicator) {
		return indicator.selectedColor;
	}

	public static int getNormalColor(IndicatorViewWithLeftLine indicator) {
		return indicator.normalColor;
	}

	/**
	 * One tab per title; the first is selected.
	 */
	public void setDatas(List<String> titles) {
		removeAllViews();
		tabViews.clear();
		float density = getResources().getDisplayMetrics().density;
		// titles must not be null.
		for (int i = 0; i < titles.size(); i++) {
			LinearLayout tab = new LinearLayout(getContext());
			tab.setOrientation(HORIZONTAL);
			View line = new View(getContext());
			line.setId(R.id.leftline);
			// A strip 3 dp wide at the left of each tab.
			tab.addView(line, new LayoutParams((int) (3 * density), LayoutParams.MATCH_PARENT));
			TextView text = new TextView(getContext());
			text.setId(R.id.tab_tv);
			text.setGravity(Gravity.CENTER);
			text.setText(titles.get(i));
			int pad = (int) (12 * density);
			text.setPadding(pad, pad, pad, pad);
			// Width 0 with weight 1 makes the text fill the rest of the row after the line.
			tab.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tab.setOnClickListener(new IndicatorLeftLineClickListener(this, titles.size(), i));
			addView(tab, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tabViews.add(tab);
		}
		// The first tab is selected through the same click handler a tap uses, so it looks just
		// like a tapped tab.
		if (!tabViews.isEmpty()) {
			new IndicatorLeftLineClickListener(this, titles.size(), 0).onClick(tabViews.get(0));
		}
	}
}
