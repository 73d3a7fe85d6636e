/*
 * When run, saves the given contact list into the activity's contact cache through
 * saveTopContacts. The list is held by reference, so its contents at run time are what get saved.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;

import java.util.ArrayList;

/**
 * 联系人列表更新 Runnable。
 */
public class ContactListUpdateTask implements Runnable {

    final TopContactActivity activity;
    final ArrayList list;

    public ContactListUpdateTask(TopContactActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        TopContactActivity.getContactCache(activity).saveTopContacts(list);
    }
}
