package unnamed;

import android.os.Message;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

import java.util.ArrayList;

/**
 * Reads the phone contacts for the chooser's friends list: those the keyword matches, or all of
 * them for an empty keyword. The contacts go to the chooser's handler (DataHandler.PHONE_CONTACTS).
 */
public class PhoneSearchTask implements Runnable {

    final ContactMsgCenterActivity activity;
    final String keyword;

    public PhoneSearchTask(ContactMsgCenterActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword == null ? "" : keyword;
    }

    @Override
    public void run() {
        ArrayList<PhoneBookContact> contacts = null;
        try {
            contacts = ContactMsgCenterActivity.queryContacts(activity, keyword);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        Message msg = activity.dataHandler.obtainMessage(DataHandler.PHONE_CONTACTS,
                contacts == null ? new ArrayList<PhoneBookContact>() : contacts);
        activity.dataHandler.sendMessage(msg);
    }
}
