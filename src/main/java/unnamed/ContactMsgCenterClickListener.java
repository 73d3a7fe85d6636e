/*
 * Logs an analytics event, opens ContactMsgCenterActivity with the int extra "launch" set to 8,
 * then dismisses the owner's dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

class ContactMsgCenterClickListener implements android.view.View.OnClickListener {
    
    final AppConstants owner;

    ContactMsgCenterClickListener(AppConstants owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        Analytics.logEvent(owner.getActivity().getApplicationContext(), EventIds.requestCode250056, null, null);
        Intent intent = new Intent(owner.getActivity(), ContactMsgCenterActivity.class);
        // InstantMeetingClickListener sends 5 under the same "launch" key, so the value differs by
        // entry point.
        intent.putExtra("launch", 8);
        owner.startActivity(intent);
        owner.dialog.dismiss();
    }
}
