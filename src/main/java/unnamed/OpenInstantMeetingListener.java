/*
 * Menu action that opens the instant meeting screen and then hides the fragment's action menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;

class OpenInstantMeetingListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), InstantMeetingActivity.class);
        // Sends launch as the int extra 5 to the meeting screen.
        intent.putExtra("launch", 5);
        fragment.startActivity(intent);
        fragment.hideActionMenu();
    }

    final OrganizationFragment fragment;

    OpenInstantMeetingListener(OrganizationFragment fragment){
        this.fragment = fragment;
    }
}
