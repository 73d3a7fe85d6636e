/*
 * Click handler for one tab of an IndicatorView, bound to that tab's index. It restyles every
 * tab's text so only the clicked tab has the selected color, the publicacc_sel_bg background and
 * fake bold, then reports the index.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.IndicatorView;

public class IndicatorTabClickListener implements View.OnClickListener {
    final IndicatorView indicator;
    final int tabCount;
    final int selectedIndex;

    public IndicatorTabClickListener(IndicatorView indicator, int tabCount, int selectedIndex) {
        this.indicator = indicator;
        this.tabCount = tabCount;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View view) {
        for(int i = 0; i < this.tabCount; ++i) {
            TextView tabText = (TextView)this.indicator.tabViews.get(i).findViewById(R.id.tab_tv);
            if(i == this.selectedIndex) {
                tabText.setTextColor(IndicatorView.getSelectedColor(this.indicator));
                // Both background colors are read from resources on each click rather than from
                // fields on the indicator.
                tabText.setBackgroundColor(this.indicator.getResources().getColor(R.color.publicacc_sel_bg));
                tabText.getPaint().setFakeBoldText(true);
            } else {
                tabText.setTextColor(IndicatorView.getNormalColor(this.indicator));
                tabText.setBackgroundColor(this.indicator.getResources().getColor(R.color.gray_publicaccount));
                tabText.getPaint().setFakeBoldText(false);
            }
        }

        // The listener is optional; when it is null, the restyle still happens but no one is told.
        if(this.indicator.listener != null) {
            this.indicator.listener.onTabSelected(this.selectedIndex);
        }

    }
}
