/*
 * Menu action that logs the public-account-list analytics event, opens the user's public account
 * list, and then hides the action menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;

class OpenPublicAccountListListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        //收集公众号列表信息 总次数
        Analytics.recordEvent(fragment.getActivity().getApplicationContext(), EventIds.OPEN_PUBLIC_ACCOUNT_LIST, null, null);
        Intent intent = new Intent(fragment.getActivity(), MyPublicAccountListActivity.class);
        fragment.startActivity(intent);
        // The menu is hidden only after the launch, the same order the other menu listeners of
        // this fragment use.
        fragment.hideActionMenu();
    }

    final OrganizationFragment fragment;

    OpenPublicAccountListListener(OrganizationFragment fragment){
        this.fragment = fragment;
    }
}
