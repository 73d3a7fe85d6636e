/*
 * One listener per tab, each holding its own tab's index; a click restyles every tab so that only
 * this one looks selected, then tells the indicator's tab listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.IndicatorViewWithLeftLine;

public class IndicatorLeftLineClickListener implements View.OnClickListener {
    final IndicatorViewWithLeftLine indicator;
    final int tabCount;
    final int selectedIndex;

    public IndicatorLeftLineClickListener(IndicatorViewWithLeftLine indicator, int tabCount, int selectedIndex) {
        this.indicator = indicator;
        this.tabCount = tabCount;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View view) {
        // Walks the first tabCount entries of tabViews, so tabCount must not exceed that list's
        // size.
        for(int i = 0; i < this.tabCount; ++i) {
            TextView tabText = (TextView)this.indicator.tabViews.get(i).findViewById(R.id.tab_tv);
            View leftLine = this.indicator.tabViews.get(i).findViewById(R.id.leftline);
            if(i == this.selectedIndex) {
                tabText.setTextColor(IndicatorViewWithLeftLine.getSelectedColor(this.indicator));
                tabText.setBackgroundColor(this.indicator.selectedBg);
                tabText.getPaint().setFakeBoldText(true);
                // The selected tab's left line takes the selected color and is shown; the other
                // tabs' lines turn INVISIBLE, which, unlike GONE, keeps their layout space.
                leftLine.setBackgroundColor(IndicatorViewWithLeftLine.getSelectedColor(this.indicator));
                leftLine.setVisibility(View.VISIBLE);
            } else {
                tabText.setTextColor(IndicatorViewWithLeftLine.getNormalColor(this.indicator));
                tabText.setBackgroundColor(this.indicator.normalBg);
                tabText.getPaint().setFakeBoldText(false);
                leftLine.setBackgroundColor(IndicatorViewWithLeftLine.getNormalColor(this.indicator));
                leftLine.setVisibility(View.INVISIBLE) ;
            }
        }
        // The callback fires only after all tabs are restyled, and is skipped when no listener is
        // set.
        if(indicator.listener != null){
            indicator.listener.onTabSelected(selectedIndex);
        }
    }
}
