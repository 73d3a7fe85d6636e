/*
 * Task that requests a location from the shared AreaLocator instance, using the activity's
 * coordinate type and passing the activity itself as the second argument.
 */
package unnamed;

import com.ralreno.business.activity.MerchantDetailsActivity;

public class MerchantLocateRunnable implements Runnable {

    final MerchantDetailsActivity activity;

    public MerchantLocateRunnable(MerchantDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String coord = MerchantDetailsActivity.getCoordType(activity);
        AreaLocator.getInstance().requestLocation(coord, activity);
    }
}
