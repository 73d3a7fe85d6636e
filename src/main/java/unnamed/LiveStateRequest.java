package unnamed;

import java.io.Serializable;

/**
 * A viewer of a live broadcast: who (mobile), on which device, and its state ("1" watching, "0"
 * left). Sent when this device joins or leaves; listed among a broadcast's viewers.
 */
public class LiveStateRequest implements Serializable {
    /**
     * Fields default to empty strings, so an unset field is serialised as "" rather than null.
     */
    public String liveId = "";
    public String mobile = "";
    public String state = "";
    public String deviceId = "";
}
