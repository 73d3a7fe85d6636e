package unnamed;

import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

/**
 * The share-success tip of the message list: the positive choice (back) finishes the activity,
 * the negative one (stay) keeps it.
 */
public class FinishActivityCallback implements ActionListener {
    final IMMessageListActivity activity;

    public FinishActivityCallback(IMMessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        activity.finish();
    }

    @Override
    public void onNegative() {
    }
}
