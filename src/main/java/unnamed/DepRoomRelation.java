package unnamed;

/**
 * 部门与其群聊的对应关系（deproom_relation表的一行）
 */
public class DepRoomRelation {
    /**
     * A plain row holder: fields are public, unchecked and may be null.
     */
    public String depId;
    public String depName;
    /** 部门群聊的id */
    public String roomId;
    public String thdRoomId;
    /** 部门群组id */
    public String groupId;
}
