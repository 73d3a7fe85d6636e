package unnamed;

import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

/**
 * Forwards the contact action's finish request to the message list activity; onRelease keeps no
 * state, so nothing is freed.
 */
public class FinishActivityCallback implements ContactActionListener {
    final IMMessageListActivity activity;

    public FinishActivityCallback(IMMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finish() {
        activity.finish();
    }

    @Override
    public void onRelease() {
    }
}
