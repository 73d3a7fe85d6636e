/*
 * On click, opens UI_MyDomainActivity for the contact being shown and passes the activity's mobile
 * as the "domain_mobile" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.ContactDetailActivity;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class ContactDetailDomainClickListener implements View.OnClickListener {
    final ContactDetailActivity activity;

    public ContactDetailDomainClickListener(
            final ContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                activity,
                UI_MyDomainActivity.class);

        // The mobile is read when the click happens, not when the listener is built.
        intent.putExtra(
                "domain_mobile",
                ContactDetailActivity.getMobile(activity));
        activity.startActivity(intent);
    }
}
