package unnamed;

/** A viewer (this device) joins or leaves a live broadcast: state "1" joined, "0" left. */
public class LiveStateRequest {
    public String liveId = "";
    public String state = "";
    public String deviceId = "";
}
