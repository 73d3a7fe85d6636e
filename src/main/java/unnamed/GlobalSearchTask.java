package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

import java.util.ArrayList;

/**
 * Searches the whole directory for the chooser: the enterprise members and the phone contacts the
 * keyword matches, and, when a chat is being picked, the groups and the public accounts whose name
 * holds it. The results go to the chooser's handler (DataHandler.SEARCH_RESULT).
 */
public class GlobalSearchTask implements Runnable {

    final ContactMsgCenterActivity activity;
    final String keyword;

    public GlobalSearchTask(ContactMsgCenterActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        ArrayList<Object> results = new ArrayList<Object>();
        try {
            ArrayList<Member> members = ContactMsgCenterActivity.getPersonDao(activity).searchMembers(keyword);
            if (members != null) {
                results.addAll(members);
            }
            ArrayList<PhoneBookContact> contacts = ContactMsgCenterActivity.queryContacts(activity, keyword);
            if (contacts != null) {
                results.addAll(contacts);
            }
            if (ContactMsgCenterActivity.isChatMode(activity)) {
                for (SIXmppGroupInfo group : MessageManager.getInstance().getContactGroups()) {
                    if (group.name != null && group.name.contains(keyword)) {
                        results.add(group);
                    }
                }
                ArrayList<PublicAccount> accounts = new PublicAccountManager(activity).searchAccounts(keyword);
                if (accounts != null) {
                    results.addAll(accounts);
                }
            }
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        Message msg = activity.dataHandler.obtainMessage(DataHandler.SEARCH_RESULT, results);
        activity.dataHandler.sendMessage(msg);
    }
}
