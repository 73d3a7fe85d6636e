/*
 * Makes a single location request through the shared AreaLocator, using SignOutActivity's
 * coordinate type and passing the activity along.
 */
package unnamed;

import com.ralreno.oncon.app.attence.SignOutActivity;

public class SignOutLocateRunnable implements Runnable {
    final SignOutActivity activity;

    public SignOutLocateRunnable(SignOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AreaLocator.getInstance().requestLocation(SignOutActivity.getCoorType(activity), activity);
    }
}
