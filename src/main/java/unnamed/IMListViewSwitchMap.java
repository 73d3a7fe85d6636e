/*
 * Maps each IMListView.State ordinal to a case number for switching on state: LV_NORMAL 1,
 * LV_PULL_REFRESH 2, LV_RELEASE_REFRESH 3, LV_LOADING 4. Any other state's slot stays 0.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMListView;

public class IMListViewSwitchMap {

    public static final int[] SWITCH_TABLE;

    static {
        SWITCH_TABLE = new int[IMListView.State.values().length];
        // Each assignment is guarded, so a constant absent from the enum at run time raises an
        // ignored NoSuchFieldError and leaves that slot 0 instead of failing class initialisation.
        try {
            SWITCH_TABLE[IMListView.State.LV_NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SWITCH_TABLE[IMListView.State.LV_PULL_REFRESH.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SWITCH_TABLE[IMListView.State.LV_RELEASE_REFRESH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            SWITCH_TABLE[IMListView.State.LV_LOADING.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
