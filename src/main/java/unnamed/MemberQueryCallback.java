/*
 * Callback for the member query. On status "0" it posts the result data as message 0 to the
 * activity's handler; any other status sends nothing.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.UnInstalledClientMemListActivity;

	public class MemberQueryCallback implements ApiClient.ResponseCallback {
		
		final UnInstalledClientMemListActivity.MemberQueryTask owner;
		
		public MemberQueryCallback(UnInstalledClientMemListActivity.MemberQueryTask owner){
			this.owner = owner;
		}
		
		@Override
		public void onResult(ApiResult result) {
			if("0".equals(result.getStatus())){
				UnInstalledClientMemListActivity.getHandler(owner.activity).obtainMessage(0, result.getData()).sendToTarget();
			}
		}
	}
