package unnamed;

/**
 * 群公告
 */
public class GroupSubjectInfo {

    public String groupId;
    /**
     * The notice text of the group named by groupId.
     */
    public String subject;
}
