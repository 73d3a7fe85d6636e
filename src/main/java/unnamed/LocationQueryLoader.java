/*
 * Starts a location lookup through the AreaLocator singleton, passing null as the first argument
 * and the activity as the second.
 */
package unnamed;

import com.ralreno.oncon.activity.LocationQueryActivity;

public class LocationQueryLoader implements Runnable {
    final LocationQueryActivity activity;
    public LocationQueryLoader(LocationQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AreaLocator.getInstance().locate(null, activity);
    }

}
