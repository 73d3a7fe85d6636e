package unnamed;

import android.app.Activity;

/** The controller of a screen's actions, with the callback that hears them. */
public class ActionController extends BaseController {

    public final Activity activity;
    public final Callback callback;

    /**
     * Both are stored as passed, with no null check, and cannot change after construction.
     */
    public ActionController(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
