/*
 * Opens UI_MyDomainActivity for the person shown on the detail screen. It passes the activity's
 * mobile plus the name, avatar URL and large avatar URL read from the person info as intent
 * extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.FriendDetailBaseActivity;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class DomainEntryListener implements View.OnClickListener {
    final FriendDetailBaseActivity activity;
    public DomainEntryListener(FriendDetailBaseActivity justOneLoveActivity) {
        this.activity = justOneLoveActivity;
    }

    @Override
    public void onClick(View v) {
        Intent Domain_intent = new Intent(activity, UI_MyDomainActivity.class);
        Domain_intent.putExtra("domain_mobile", activity.mobile);
        // Each of the three person fields is read through getPersonInfo at click time, so the
        // extras hold whatever person info the activity has loaded by then.
        Domain_intent.putExtra("domain_name",
                FriendDetailBaseActivity.getPersonInfo(activity).name);
        Domain_intent.putExtra("avatar_url",
                FriendDetailBaseActivity.getPersonInfo(activity).headUrl);
        Domain_intent.putExtra("large_avatar_url",
                FriendDetailBaseActivity.getPersonInfo(activity).largeAvatarUrl);
        activity.startActivity(Domain_intent);
    }

}
