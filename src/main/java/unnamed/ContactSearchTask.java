/*
 * Searches for a keyword across groups, contacts, accounts and members, and hands the combined
 * list to the UI thread. Group names match by case-insensitive substring; the other three sources
 * do their own matching, and their results are appended after the groups in that order. A dismiss
 * runnable is posted in finally, after the results runnable, so the progress dialog is hidden even
 * when the search throws.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchTask implements Runnable {
	final ContactSearchActivity activity;
	final String keyword;
	
	public ContactSearchTask(ContactSearchActivity activity, String keyword){
		this.activity = activity;
		this.keyword = keyword;
	}
	@Override
	public void run() {
		try {
			final ArrayList<Object> resultList = new ArrayList<Object>();
			
			List<SIXmppGroupInfo> groupList = MessageManager.getInstance().getAllGroupInfos();
			if(groupList != null && groupList.size() > 0){
				for (SIXmppGroupInfo item : groupList) {
					if(!StringUtils2.isEmpty(item.name)){
						// Both sides are lowercased, so the keyword "Dev" matches a group named
						// "mydevteam".
						if(item.name.toLowerCase().indexOf(keyword.toLowerCase()) >= 0){
							resultList.add(item);
						}
					}
				}
			}
			
			List contacts = ContactsProvider.getInstance(activity).searchContacts(keyword);
			if(contacts != null && contacts.size() > 0){
				resultList.addAll(contacts);
			}
			
			List accounts = activity.contactHelper.searchAccounts(keyword);
			if(accounts != null && accounts.size() > 0){
				resultList.addAll(accounts);
			}
			
			List members = activity.contactSource.searchMembers(keyword);
			if(members != null && members.size() > 0){
				resultList.addAll(members);
			}
			
			// Clearing and refilling happen on the UI thread, just before the UI refresh.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ContactSearchActivity.getResults(activity).clear();
					ContactSearchActivity.getResults(activity).addAll(resultList);
					new ContactSearchResultRunnable(ContactSearchTask.this).run();
				}
			});
		} catch (Exception e) {
			// A failure before the UI post discards every partial match and leaves the activity's
			// results as they were.
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		} finally {
			activity.runOnUiThread(new ContactSearchDismissRunnable(this));
		}
	}

}
