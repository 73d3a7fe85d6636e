package unnamed;

import android.app.Activity;

/**
 * The action menu of a web or news page (share, copy the link, open in a browser): the share
 * menu under the name its screens use.
 */
public class ActionPopupMenu extends ShareDialog {

    /**
     * Adds nothing to ShareDialog.
     */
    public ActionPopupMenu(Activity activity) {
        super(activity);
    }
}
