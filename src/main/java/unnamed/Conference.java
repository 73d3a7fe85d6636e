package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A phone conference of the conference list: its id, subject, start, how long it has run
 * (seconds), and its members.
 */
public class Conference implements Serializable {
    public String id = "";
    public String subject = "";
    /** "yyyy-MM-dd HH:mm". */
    public String startTime = "";
    /** Seconds since it started, as the service counts them. */
    public String duration = "";
    /** The start chosen on the create screen, as shown there. */
    public String timeText = "";
    public List<PhoneConfMember> members = new ArrayList<PhoneConfMember>();

    public PhoneConfMember getMember(String mobile) {
        if (mobile == null) {
            return null;
        }
        for (PhoneConfMember m : members) {
            if (mobile.equals(m.mobile)) {
                return m;
            }
        }
        return null;
    }

    public PhoneConfMember findMember(String mobile) {
        return getMember(mobile);
    }
}
