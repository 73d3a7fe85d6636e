/*
 * Background task that searches contacts using the activity's search text, builds the list adapter
 * from the results and posts 3008, so the handler attaches that adapter to the list view.
 */
package unnamed;

import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;

public class ImportContactLoadTask implements Runnable {

    final EnterpriseImportContactActivity activity;

    public ImportContactLoadTask(EnterpriseImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectedContacts = ContactsProvider.getInstance(activity)
                .searchContactSummaries(activity.searchText);
        activity.contactAdapter = new ChooseListAdapter(activity,
                activity.selectedContacts, activity.handler);
        activity.handler.sendEmptyMessage(3008);
    }

}
