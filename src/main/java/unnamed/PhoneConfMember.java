package unnamed;

import java.io.Serializable;

/**
 * A member of a phone conference (the "instant meeting" of the conference list): the number
 * called, the name, and the call state the service reports: "0" ringing, "1" in the call, "2" hung
 * up; muted "1".
 */
public class PhoneConfMember implements Serializable {
    public String mobile = "";
    public String name = "";
    /** The service's id of the member's call leg. */
    public String memberId = "";
    public String status = "0";
    public String mute = "0";

    public boolean isCalling() {
        return "0".equals(status);
    }

    public boolean isHungUp() {
        return "2".equals(status);
    }

    public boolean isMuted() {
        return "1".equals(mute);
    }
}
