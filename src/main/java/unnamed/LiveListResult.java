package unnamed;

import java.util.ArrayList;

/**
 * The outcome of fetching a list of live broadcasts (or their viewers and members): whether it
 * worked, the broadcasts and the people listed.
 */
public class LiveListResult {
    public boolean success;
    /**
     * Both lists start empty rather than null, so a failed result can still be iterated.
     */
    public ArrayList<LiveInfo> lives = new ArrayList<LiveInfo>();
    public ArrayList<ConfAttendee> members = new ArrayList<ConfAttendee>();

    /** A broadcast of that group is in the list. */
    public boolean contains(String groupId) {
        // A null group matches nothing, not even a broadcast whose groupId is null.
        if (groupId == null) {
            return false;
        }
        for (LiveInfo live : lives) {
            if (groupId.equals(live.groupId)) {
                return true;
            }
        }
        return false;
    }
}
