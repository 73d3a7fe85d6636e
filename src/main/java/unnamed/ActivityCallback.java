/*
 * Keeps a reference to the owning domain activity for an ApiHelper.ApiCallback; it declares no
 * callback methods of its own.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class ActivityCallback implements ApiHelper.ApiCallback {
    final UI_MyDomainActivity activity;

    public ActivityCallback(UI_MyDomainActivity activityListener) {
        activity = activityListener;
    }
}
