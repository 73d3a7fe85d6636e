/*
 * Long-click handler that takes no action and returns false, so the long click is not consumed.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public class InputBarLongClickListener implements View.OnLongClickListener {
    final IMMessageInputBar inputBar;

    public InputBarLongClickListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public boolean onLongClick(View v) {

        return false;
    }
}
