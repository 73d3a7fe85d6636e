/*
 * Removes a contact bubble from SMSInviteActivity. It takes the view out of the contact layout and
 * the id out of the activity's id list, then rebuilds the comma-separated recipient ids on the SMS
 * editor from the ids that remain.
 */
package unnamed;

import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.app.im.ui.common.ContactBubbleView;

import java.util.ArrayList;

public class SMSInviteActivityBubbleRemoveListener implements ContactBubbleView.OnRemoveListener {

    final SMSInviteActivity activity;
    final ContactBubbleView bubbleView;

    public SMSInviteActivityBubbleRemoveListener(SMSInviteActivity activity, ContactBubbleView view) {
        this.activity = activity;
        this.bubbleView = view;
    }

    @Override
    public void onRemove(String contactid) {
        SMSInviteActivity.getContactLayout(activity).removeView(bubbleView);
        // Collection.remove drops only the first equal id; an id that is not in the list leaves it
        // unchanged.
        SMSInviteActivity.getContactIds(activity).remove(contactid);
        // rebuild the comma separated id list from the remaining contacts
        StringBuffer sb = new StringBuffer();
        int in = 0;
        for (String item : (ArrayList<String>) SMSInviteActivity.getContactIds(activity)) {
            // A comma goes before every id except the first, so the ids a and b give "a,b", and an
            // empty list gives "".
            if (in > 0) {
                sb.append(",");
            }
            sb.append(item);
            in++;
        }
        SMSInviteActivity.getSmsEdit(activity).setmOnconId(sb.toString());
    }
}
