/*
 * Filters the group's owners and members by the search bar text and posts the result to the UI
 * thread. Empty text keeps every owner and then every member. Otherwise a row is kept when the
 * text occurs, case-sensitively, in element 0 or element 1, and owners still come before members.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.app.im.ui.IMGroupMemMngActivity;

import java.util.ArrayList;

public class GroupMemFilterThread extends Thread {
	final IMGroupMemMngActivity activity;
	
	public GroupMemFilterThread(IMGroupMemMngActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String str = IMGroupMemMngActivity.getSearchBar(activity).searchInput.getText().toString();
		ArrayList<String[]> sortList = new ArrayList<String[]>();
		try{
			if (TextUtils.isEmpty(str)){
				sortList.addAll(activity.ownerList);
				sortList.addAll(activity.memberList);
			}else{
				for (String[] arr : activity.ownerList){
					
					int n = arr[0].indexOf(str);
					int n2 = arr[1].indexOf(str);
					if (n > -1 || n2 > -1){
						sortList.add(arr);
					}
				}
				
				for (String[] arr : activity.memberList){
					
					int n = arr[0].indexOf(str);
					int n2 = arr[1].indexOf(str);
					if (n > -1 || n2 > -1){
						sortList.add(arr);
					}
				}
			}
			
		}
		catch(Exception e){
			// The rows matched before an exception are still posted below, along with the rest of
			// the empty or partial list.
			e.printStackTrace();
		}
		activity.runOnUiThread(new GroupMemFilterDoneRunnable(this, sortList));
	}
}
