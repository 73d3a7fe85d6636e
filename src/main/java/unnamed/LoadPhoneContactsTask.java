package unnamed;

import com.ralreno.oncon.activity.attention.AttentionPhoneActivity;

import java.util.ArrayList;

/**
 * Fills the follow list of the phone book group from the phone's contacts (each marked followed
 * or not), then tells the handler (LOADED).
 */
public class LoadPhoneContactsTask implements Runnable {
    final AttentionPhoneActivity activity;

    public LoadPhoneContactsTask(AttentionPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<AttentionContact> contacts = new ArrayList<AttentionContact>();
        for (String[] entry : PhoneBookUtil.getInstance(activity).readContacts()) {
            AttentionContact c = new AttentionContact();
            // Each entry is {name, number}. The number becomes the contact id and the follow key.
            c.name = entry[0];
            c.contactId = entry[1];
            c.groupId = activity.groupId;
            c.enterCode = activity.enterCode;
            // Same index rule as for staff: the first character upper-cased, or "#" for no name.
            c.charIndex = StringUtils2.isEmpty(c.name) ? "#" : c.name.substring(0, 1).toUpperCase();
            c.attentionStatus = activity.cacheManager.isFollowed(c.contactId) ? "1" : "0";
            contacts.add(c);
        }
        // Saved even when the phone book is empty; LOADED follows the save.
        activity.contactDao.saveContacts(activity.userId, activity.enterCode, activity.groupId, contacts);
        activity.handler.sendEmptyMessage(AttentionPhoneHandler.LOADED);
    }
}
