package unnamed;

import com.ralreno.oncon.activity.attention.AttentionPhoneActivity;

import java.util.ArrayList;

/**
 * Fills the follow list of an organisation's department from its members (each marked followed
 * or not), then tells the handler (LOADED).
 */
public class LoadContactsTask implements Runnable {
    final AttentionPhoneActivity activity;

    public LoadContactsTask(AttentionPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<AttentionContact> contacts = new ArrayList<AttentionContact>();
        // A null staff list still saves an empty list and sends LOADED.
        ArrayList<Staff> staffs = activity.groupDao.queryStaffs(activity.enterCode, activity.groupId);
        if (staffs != null) {
            for (Staff s : staffs) {
                // Staff without a mobile are skipped, because the mobile is both the contact id
                // and the follow key.
                if (StringUtils2.isEmpty(s.mobile)) {
                    continue;
                }
                AttentionContact c = new AttentionContact();
                c.contactId = s.mobile;
                c.name = s.name;
                c.empId = s.empId;
                c.groupId = activity.groupId;
                c.enterCode = activity.enterCode;
                // The index is the name's first character upper-cased, or "#" when there is no
                // name. For example, "li" gives "L".
                c.charIndex = StringUtils2.isEmpty(s.name) ? "#" : s.name.substring(0, 1).toUpperCase();
                c.attentionStatus = activity.cacheManager.isFollowed(s.mobile) ? "1" : "0";
                contacts.add(c);
            }
        }
        activity.contactDao.saveContacts(activity.userId, activity.enterCode, activity.groupId, contacts);
        // LOADED is sent only after saving, so the handler can read the stored list.
        activity.handler.sendEmptyMessage(AttentionPhoneHandler.LOADED);
    }
}
