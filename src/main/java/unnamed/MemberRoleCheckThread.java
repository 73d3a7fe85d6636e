/*
 * Sets the member whose id is args[0] back to the "member" role off the main thread. A return of
 * zero counts as success and sends code 1 with the view to the adapter's handler; any other return
 * sends code 2.
 */
package unnamed;

import android.view.View;

// 取消管理员
class MemberRoleCheckThread extends Thread {

	final SetOwnerClickListener owner;
	final String[] args;
	final View view;

	MemberRoleCheckThread(SetOwnerClickListener owner, String[] args, View view) {
		this.owner = owner;
		this.args = args;
		this.view = view;
	}

	@Override
	public void run() {
		boolean flag = owner.adapter.groupInfo.m1_chatroom_role_set(args[0], "member") == 0;
		if(flag){
			owner.adapter.handler.obtainMessage(1, view).sendToTarget();
		}else{
			owner.adapter.handler.sendEmptyMessage(2);
		}
	}
}
