/*
 * Models a group chat by copying the fields of a group record, and builds a display label from
 * member names when the group has no name.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * 群聊实体信息
 */
public class GroupChatInfo extends SIXmppGroupInfo {

    /**
     * Created on the first call to getDisplayName that needs member names, and reused after that.
     */
    private DisplayNameResolver nameResolver;

    public GroupChatInfo(SIXmppGroupInfo groupInfo) {
        this.groupid = groupInfo.groupid;
        // The members and owners lists are assigned by reference, so edits made through this
        // object or through the source record show up in both.
        this.members = groupInfo.members;
        this.name = groupInfo.name;
        this.owners = groupInfo.owners;
        this.save = groupInfo.save;
        this.push = groupInfo.push;
        this.tone = groupInfo.tone;
        this.top = groupInfo.top;
        this.thdappid = groupInfo.thdappid;
        this.thdroomid = groupInfo.thdroomid;
        this.dep_id = groupInfo.dep_id;
        this.wspace_url = groupInfo.wspace_url;
        this.mspace_url = groupInfo.mspace_url;
        this.roomtype = groupInfo.roomtype;
        this.bizcode = groupInfo.bizcode;
        this.biztype = groupInfo.biztype;
    }

    public GroupChatInfo() {

    }

    /**
     * 群名为空时根据群成员用户id实时计算显示名
     */
    public String getDisplayName() {
        String value = this.name;
        // A null or empty name falls back to a label: the fixed text when there are no members,
        // otherwise the members' resolved names joined by commas.
        if (value == null || value.equals("")) {
            ArrayList<String> ids = this.members;
            if (ids.size() == 0) {
                value = "圈聊";
            } else {
                StringBuffer sb = new StringBuffer();
                if (nameResolver == null) {
                    nameResolver = new DisplayNameResolver(MyApplication.getInstance()
                            .getApplicationContext());
                }
                // If the member list changes during the loop, the exception ends it and the names
                // gathered so far are used.
                try {
                    for (String str : ids) {
                        sb.append(nameResolver.getDisplayName(str));
                        sb.append(",");
                        // Stops once the text passes 20 characters, keeping the trailing comma;
                        // for example, with 8-character names the lengths run 9, 18, 27, so the
                        // loop stops after the third name.
                        if (sb.toString().length() > 20) {
                            break;
                        }
                    }
                } catch (ConcurrentModificationException e) {

                }
                value = sb.toString();
            }
        }
        return value;
    }

    public String getGroupName() {
        return name;
    }

    public String getGroupId() {
        return groupid;
    }
}
