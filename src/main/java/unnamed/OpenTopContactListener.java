/*
 * Menu action that opens the top contacts screen and then hides the action menu; unlike the group
 * and public account actions, it records no analytics event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.TopContactActivity;

class OpenTopContactListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // 打开置顶联系人
        Intent intent = new Intent(fragment.getActivity(), TopContactActivity.class);
        fragment.startActivity(intent);
        fragment.hideActionMenu();
    }

    final OrganizationFragment fragment;

    OpenTopContactListener(OrganizationFragment fragment){
        this.fragment = fragment;
    }
}
