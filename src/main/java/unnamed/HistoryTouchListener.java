/*
 * Consumes every touch on the view it is attached to by returning true, so views underneath never
 * receive the click.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Description: 触屏事件监听，设为true屏蔽底层view点击<br>
 */
public class HistoryTouchListener implements View.OnTouchListener {
    final HistoryActivity activity;

    public HistoryTouchListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
