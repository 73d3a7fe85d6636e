/*
 * Menu action that records the group-list analytics event, opens the group chat list, and then
 * hides the action menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.im.ui.IMGroupListActivity;

class OpenGroupListListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        //收集群组列表信息 总次数
        Analytics.recordEvent(fragment.getActivity().getApplicationContext(), EventIds.OPEN_MY_GROUPS, null, null);
        // 打开群聊列表
        Intent intent = new Intent(fragment.getActivity(), IMGroupListActivity.class);
        // The menu is hidden after startActivity, so it is already closed when the user comes back
        // to this fragment.
        fragment.startActivity(intent);
        fragment.hideActionMenu();
    }

    final OrganizationFragment fragment;

    OpenGroupListListener(OrganizationFragment fragment){
        this.fragment = fragment;
    }
}
