/*
 * Gives the member whose id is args[0] the "owner" role off the main thread. A zero return counts
 * as success and sends code 3 with the view to the adapter's handler; any other return sends code
 * 4.
 */
package unnamed;

import android.view.View;

// 设置管理员
class OwnerRoleCheckThread extends Thread {

	final SetOwnerClickListener owner;
	final String[] args;
	final View view;

	OwnerRoleCheckThread(SetOwnerClickListener owner, String[] args, View view) {
		this.owner = owner;
		this.args = args;
		this.view = view;
	}

	@Override
	public void run() {
		boolean flag = owner.adapter.groupInfo.m1_chatroom_role_set(args[0], "owner") == 0;
		if(flag){
			owner.adapter.handler.obtainMessage(3, view).sendToTarget();
		}else{
			owner.adapter.handler.sendEmptyMessage(4);
		}
	}
}
