/*
 * Handles a click on one entry of a ContactBubbleView popup by passing the entry's text to the
 * view's select listener and closing the popup. With no listener set, the click does nothing and
 * the popup stays open.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.ContactBubbleView;

public class ContactBubbleClickListener implements View.OnClickListener {
    final ContactBubbleView view;
    final String text;

    public ContactBubbleClickListener(ContactBubbleView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (ContactBubbleView.getOnSelectListener(view) != null) {
            ContactBubbleView.getOnSelectListener(view).onSelected(text);
            ContactBubbleView.getPopup(view).dismiss();
        }
    }
}
