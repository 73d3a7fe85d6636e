/*
 * On the UI thread, puts a filtered member list into the activity's allMembers and shows it. The
 * list is refilled in place, so an adapter already holding allMembers sees the new rows after
 * notifyDataSetChanged. The first run creates the adapter and attaches it to the list view. The
 * progress dialog is hidden in finally, even if this fails.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupMemMngActivity;

import java.util.ArrayList;

class GroupMemFilterDoneRunnable implements Runnable {
	final GroupMemFilterThread thread;
	final ArrayList sortList;
	
	GroupMemFilterDoneRunnable(GroupMemFilterThread thread, ArrayList sortList){
		this.thread = thread;
		this.sortList = sortList;
	}
	
	@Override
	public void run() {
		try{
			thread.activity.allMembers.clear();
			thread.activity.allMembers.addAll(sortList);
			if (thread.activity.letterIndex == null){
				thread.activity.letterIndex = new GroupMemAdapter(thread.activity, 
						thread.activity.allMembers, IMGroupMemMngActivity.getGroupInfo(thread.activity));
				thread.activity.listView.setAdapter(thread.activity.letterIndex);
			}else{
				thread.activity.letterIndex.notifyDataSetChanged();
			}
		}catch (Exception e){
			e.printStackTrace();
		} finally{
			thread.activity.hideProgressDialog();
		}
	}
}
