package unnamed;

import java.io.Serializable;

/**
 * One receiver of a group sending: the person's number or the group's id, and which of the two
 * it is (AppConfig.CHAT_TYPE_P2P, AppConfig.CHAT_TYPE_GROUP).
 */
public class GroupSendItem implements Serializable {

    /**
     * Kept at 1 so stored or passed items still read back.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String type;
}
