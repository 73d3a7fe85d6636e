/*
 * Pairs a popup menu title with the click handler to run; its type is always 0.
 */
package unnamed;

import android.view.View;

public class PopMenuItem {
    public final String title;
    public final View.OnClickListener listener;
    public final int type;

    public PopMenuItem(String str, View.OnClickListener clickListener) {
        this.type = 0;
        this.title = str;
        this.listener = clickListener;
    }
}
