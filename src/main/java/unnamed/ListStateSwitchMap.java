/*
 * Lookup table from each FriendCircleListView.RefreshState ordinal to a case number from 1 to 4,
 * for switching on the state with plain ints. Each entry is set in its own try, so if a constant
 * is missing at run time, the NoSuchFieldError leaves only that slot at 0 and class loading still
 * succeeds.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;

public class ListStateSwitchMap {
    public static final int[] $SwitchMap$com$ralreno$oncon$activity$friendcircle$FriendCircleListView$ListState = new int[FriendCircleListView.RefreshState.values().length];

    static {
        try {
            $SwitchMap$com$ralreno$oncon$activity$friendcircle$FriendCircleListView$ListState[FriendCircleListView.RefreshState.LV_NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralreno$oncon$activity$friendcircle$FriendCircleListView$ListState[FriendCircleListView.RefreshState.LV_PULL_REFRESH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralreno$oncon$activity$friendcircle$FriendCircleListView$ListState[FriendCircleListView.RefreshState.LV_RELEASE_REFRESH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$ralreno$oncon$activity$friendcircle$FriendCircleListView$ListState[FriendCircleListView.RefreshState.LV_LOADING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
