/*
 * Implements CancleableTextView's after-click callback with an empty body, so a click on a view
 * using it triggers no further reaction.
 */
package unnamed;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

/**
 * Description: 消除点击事件<br>
 */
public class MmsEmptyListener implements CancleableTextView.AfterTVClickListener {
    final MMSActivity activity;

    public MmsEmptyListener(MMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAfterTVClick() {

    }
}
