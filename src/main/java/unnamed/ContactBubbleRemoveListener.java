/*
 * Handles removal of one recipient bubble on the new-message screen: it takes the bubble view out
 * of its container, drops the id from the shared SelectionManager items, and rebuilds the
 * activity's receiver id string.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMNewMessageActivity;
import com.ralreno.oncon.app.im.ui.common.ContactBubbleView;

import java.util.Map;

public class ContactBubbleRemoveListener implements  ContactBubbleView.OnRemoveListener {
    final IMNewMessageActivity activity;
    final ContactBubbleView bubble;

    public ContactBubbleRemoveListener(IMNewMessageActivity activity, ContactBubbleView bubble) {
        this.activity = activity;
        this.bubble = bubble;
    }

    @Override
    public void onRemove(String onconId) {
        IMNewMessageActivity.getBubbleContainer(activity).removeView(bubble);
        SelectionManager.getInstance().getSelectedItems().remove(
                onconId);

        int i = 0;
        // The buffer is rebuilt from scratch from the keys of the selected names, comma-joined
        // with no leading comma: keys a and b give "a,b", and an empty map gives "".
        IMNewMessageActivity.setIdBuffer(activity, new StringBuffer());
        for (Map.Entry<String, String> item : SelectionManager.getInstance().getSelectedNames().entrySet()) {
            if (i > 0) {
                IMNewMessageActivity.getIdBuffer(activity).append(",");
            }

            IMNewMessageActivity.getIdBuffer(activity).append(item.getKey());
            i++;
        }

        // The joined keys become the receiver view's id string.
        IMNewMessageActivity.getReceiverView(activity).setmOnconId(IMNewMessageActivity.getIdBuffer(activity).toString());
    }
}
