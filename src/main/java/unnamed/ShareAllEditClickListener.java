/*
 * Logs an analytics event, opens ShareAllEdit with the int extra "MESSAGE_TYPE" set to 1005, then
 * dismisses the owner's dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.activity.ShareAllEdit;

class ShareAllEditClickListener implements android.view.View.OnClickListener {
    
    final AppConstants owner;

    ShareAllEditClickListener(AppConstants owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        Analytics.logEvent(owner.getActivity().getApplicationContext(), EventIds.requestCode250058, null, null);
        Intent intent = new Intent(owner.getActivity(), ShareAllEdit.class);
        Bundle bundle = new Bundle();
        // The value is stored with putInt, so the receiving screen must read it as an int.
        bundle.putInt("MESSAGE_TYPE", 1005);
        intent.putExtras(bundle);
        owner.startActivity(intent);
        owner.dialog.dismiss();
    }
}
