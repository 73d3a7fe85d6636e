/*
 * Makes one location request through the shared AreaLocator, using the activity's coordinate type
 * and passing the activity along.
 */
package unnamed;

import com.ralreno.oncon.app.attence.SignInActivity;

public class SignInLocateRunnable implements Runnable {
    final SignInActivity activity;

    public SignInLocateRunnable(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AreaLocator.getInstance().requestLocation(SignInActivity.getCoorType(activity), activity);
    }
}
