/*
 * Handler for a ContactBubbleView. Message code 1 gives the bubble layout its background drawable
 * and the same padding on all four sides, taken from the view's bubble padding. Every other code
 * is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.common.ContactBubbleView;

public class ContactBubbleHandler extends Handler {
    final ContactBubbleView view;

    public ContactBubbleHandler(ContactBubbleView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                ContactBubbleView.getBubbleLayout(view).setBackgroundResource(R.drawable.bg_contact_bubble_oncon);
                ContactBubbleView.getBubbleLayout(view).setPadding(ContactBubbleView.getBubblePadding(view), ContactBubbleView.getBubblePadding(view), ContactBubbleView.getBubblePadding(view), ContactBubbleView.getBubblePadding(view));
            }
        }
    }
}
