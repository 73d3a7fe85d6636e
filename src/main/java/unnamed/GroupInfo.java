package unnamed;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.core.im.manager.GroupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群信息（会话列表与群界面用）：显示名、群头像用的成员，自己是否有管理权限（inRight：2 有，1 没有）。
 */
public class GroupInfo extends GroupChatInfo {

    /** 群管理权限：2 有，1 没有，0 未查询 */
    public int inRight = 0;

    public GroupInfo() {
    }

    /**
     * Copies the detail fields (size, image, category, place, introduction, creator, enter code)
     * on top of what the super constructor takes.
     */
    public GroupInfo(SIXmppGroupInfo groupInfo) {
        super(groupInfo);
        this.size = groupInfo.size;
        this.groupImage = groupInfo.groupImage;
        this.category = groupInfo.category;
        this.place = groupInfo.place;
        this.introduct = groupInfo.introduct;
        this.creator = groupInfo.creator;
        this.enterCode = groupInfo.enterCode;
    }

    /**
     * @return 显示名（没有群名时由成员名组成）
     */
    public String getName() {
        return getDisplayName();
    }

    /**
     * @return 拼群头像用的成员（最多4个）
     */
    public ArrayList<String> getMembers4Head() {
        ArrayList<String> all = getAllMembers();
        // Returns a new list of the first four, so callers may change it freely; fewer members
        // give all of them, none gives an empty list.
        return new ArrayList<String>(all.subList(0, Math.min(4, all.size())));
    }

    /**
     * 把成员踢出群；全部成功时状态为 "0"
     */
    public ApiResult kickMember(List<String> memberIds) {
        ApiResult result = new ApiResult();
        String status = "0";
        for (String member : memberIds) {
            if (GroupManager.getInstance().kickMember(groupid, member)) {
                removeMember(member);
            } else {
                // One failure makes the status "1", but the loop still tries the rest and drops
                // each kicked member locally; an empty list gives "0".
                status = "1";
            }
        }
        result.setStatus(status);
        return result;
    }
}
