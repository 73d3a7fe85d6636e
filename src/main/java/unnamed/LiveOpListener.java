package unnamed;

import java.util.HashMap;

/**
 * A live-broadcast event from the IM stream (extension message types 59 and 60: started, paused,
 * ended, viewer changes ...), its fields by name. Listeners are kept under "LISTENER_IM_LIVE_OP".
 */
public interface LiveOpListener {
    /**
     * Fields come as strings by name; a field that was not sent reads as null.
     */
    void onLiveOp(HashMap<String, String> map);
}
