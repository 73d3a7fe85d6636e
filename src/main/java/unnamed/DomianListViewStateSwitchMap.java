/*
 * Lookup table from DomianListView.State ordinals to switch case numbers 1 to 4, sized to the enum
 * so that every ordinal has a slot.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.DomianListView;

public class DomianListViewStateSwitchMap {
    public static final int[] STATE_SWITCH_MAP = new int[DomianListView.State.values().length];

    static {
        // Each assignment is wrapped, so a missing constant leaves its slot at 0, which matches no
        // case.
        try {
            STATE_SWITCH_MAP[DomianListView.State.LV_NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_SWITCH_MAP[DomianListView.State.LV_PULL_REFRESH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_SWITCH_MAP[DomianListView.State.LV_RELEASE_REFRESH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            STATE_SWITCH_MAP[DomianListView.State.LV_LOADING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
