/*
 * Handles taps on a member row's owner button. Only a current owner may act, and not on their own
 * row; otherwise a toast explains the refusal. For an allowed tap, the loading dialog is shown if
 * it is not already showing, and a thread is started with the row and the tapped view. That thread
 * is MemberRoleCheckThread when the member is already an owner and OwnerRoleCheckThread when not.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

class SetOwnerClickListener implements View.OnClickListener {
	final GroupMemAdapter adapter;
	
	SetOwnerClickListener(GroupMemAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		final Integer position = (Integer)v.getTag(R.id.tag_position);
		final String[] item = adapter.members.get(position);
		
		//当前用户管理员才能设置状态
		if (adapter.groupInfo.owners.contains(AccountManager.getInstance().getUsername())){
			if (item[0].equals(AccountManager.getInstance().getUsername())){
				((BaseActivity)adapter.context).toastToMessage(R.string.im_cant_set_self);
				return;
			}
			else{
				
				if (adapter.groupInfo.owners.contains(item[0])){
					if(adapter.loadingDialog != null && !adapter.loadingDialog.isShowing()){
						adapter.loadingDialog.show();
					}
					
					new MemberRoleCheckThread(this, item, v).start();
				}
				else{
					if(adapter.loadingDialog != null && !adapter.loadingDialog.isShowing()){
						adapter.loadingDialog.show();
					}
					
					new OwnerRoleCheckThread(this, item, v).start();
				}
			}
			
			
		}else{
			((BaseActivity)adapter.context).toastToMessage(R.string.im_no_set_owner_right);
		}
		
	}
}
