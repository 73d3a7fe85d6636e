/*
 * Touch listener that refreshes the input bar's layout and closes its face and more panels
 * whenever the watched view is touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;
import com.ralreno.oncon.widget.TitleView;

/**
 * listen view touch and hide the input bar's face and more panels
 *
 */
public class InputBarTouchListener implements View.OnTouchListener {

        IMMessageInputBar inputBar;
        TitleView titleView;

    public InputBarTouchListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

        public InputBarTouchListener(IMMessageInputBar inputBar,TitleView titleView) {
            this.inputBar = inputBar;
            this.titleView = titleView;
        }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        inputBar.refreshLayout();
        inputBar.faceBar.setVisibility(View.GONE);
        inputBar.moreBar.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the touched view still gets its normal
        // scroll or click handling.
        return false;
    }
}
