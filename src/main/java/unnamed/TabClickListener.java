/*
 * Each listener is built for one tab index. A click repaints the first tabCount tab labels, giving
 * the selected one the selected color and fake bold and the rest the normal color. It then reports
 * the index to the tab-select listener if one is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HorizontalIndicatorView;

/**
 * tab 点击事件监听器
 * 
 */
public class TabClickListener implements View.OnClickListener {
	final HorizontalIndicatorView indicator;
	final int tabCount;
	final int selectedIndex;

	public TabClickListener(HorizontalIndicatorView indicator, int tabCount,
			int selectedIndex) {
		this.indicator = indicator;
		this.tabCount = tabCount;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public void onClick(View v) {
		TextView textView;
		// tabCount must not exceed the number of tabViews, or get throws.
		for (int i = 0; i < tabCount; i++) {
			textView = (TextView) indicator.tabViews.get(i)
					.findViewById(R.id.tab_tv);
			//改变tab的字体颜色
			if (i == selectedIndex) {
				textView.setTextColor(HorizontalIndicatorView.getSelectedColor(indicator));
				textView.getPaint().setFakeBoldText(true);
			} else {
				textView.setTextColor(HorizontalIndicatorView.getNormalColor(indicator));
				textView.getPaint().setFakeBoldText(false);
			}
		}
		//调用callback
		if (indicator.tabSelectListener != null) {
			indicator.tabSelectListener.onTabSelected(selectedIndex);
		}
	}

}
