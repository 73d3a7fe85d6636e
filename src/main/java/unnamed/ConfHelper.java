package unnamed;

import android.content.Context;

/**
 * Made by the conference panels when they are built: it makes sure the conference SIP manager
 * runs (so the panels can hook into the current call) and the conference list exists.
 */
public class ConfHelper {

    /**
     * Only the side effects matter; the instance keeps nothing.
     */
    public ConfHelper(Context context) {
        CallManager.init(context);
        ConfManager.getInstance();
    }
}
