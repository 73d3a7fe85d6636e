/*
 * On click, logs an analytics event, starts ChooseContactActivity through the owner, then
 * dismisses the owner's dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.im.contact.ChooseContactActivity;

class ChooseContactClickListener implements android.view.View.OnClickListener {
    
    final AppConstants owner;

    ChooseContactClickListener(AppConstants owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        Analytics.logEvent(owner.getActivity().getApplicationContext(), EventIds.requestCode250057, null, null);
        Intent intent = new Intent(owner.getActivity(), ChooseContactActivity.class);
        // The dialog is dismissed only after startActivity returns, so the launch happens even if
        // dismissing fails.
        owner.startActivity(intent);
        owner.dialog.dismiss();
    }
}
