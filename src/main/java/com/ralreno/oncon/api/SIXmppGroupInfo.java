/*
 * Holds one group's settings and its membership, kept in two lists: owners and members. It also
 * forwards server operations for the group to the GroupManager singleton. addMember and
 * removeMember only edit this object. inviteMember, inviteMembers and kickMember call the manager
 * first and change the lists only when it reports success. getAllMembers and isMember treat owners
 * and members together as the group's membership. The settings are strings, with defaults such as
 * "1" to save and to push and "0" for not pinned.
 */
package com.ralreno.oncon.api;

import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 群组信息
 */
public class SIXmppGroupInfo {
    /** 群组ID */
    public String groupid;
    public String name = "";
    public String save = "1";// 默认1-保存到通讯录
    public String push = "1";// 默认1-接收消息提示
    public String tone = "1";// 默认1-播放铃声
    public String top = "0";// 默认0-不置顶

    public int size;// 群成员上限

    public String groupImage;

    public String category;// 群分类
    public String place;// 群地点
    public String introduct;// 群简介

    /**
     * 群类型取值
     */
    public static String roomType_1 = "1";
    public static String roomType_2 = "2";
    public static String roomType_3 = "3";
    public static String roomType_4 = "4";
    public static String roomType_5 = "5";
    public static String roomType_6 = "6";
    public static String roomType_8 = "8";

    public String roomtype;

    // 应用
    public String bizcode;
    public String biztype;
    public String geo;
    public String dep_id;
    /** 企业群所属企业的企业编码 */
    public String enterCode;

    public String thdappid;
    public String thdroomid;

    public String sys_target;

    /** 群创建者 */
    public String creator;
    /** 群最后更新者 */
    public String editor;

    public int count;

    public String wspace_url;
    public String mspace_url;

    /** 群管理员 */
    public ArrayList<String> owners;
    /** 群成员 */
    public ArrayList<String> members;

    public SIXmppGroupInfo() {
        this.owners = new ArrayList<String>();
        this.members = new ArrayList<String>();
    }

    /**
     * Stores the given list references as they are, not copies. Passing null for owners or members
     * leaves that field null, so addMember, isMember or getAllMembers would then throw
     * NullPointerException.
     */
    public SIXmppGroupInfo(String groupid, String name, ArrayList<String> owners, ArrayList<String> members) {
        this.groupid = groupid;
        this.name = name;
        this.owners = owners;
        this.members = members;
    }

    /**
     * 添加群成员（已是成员或管理员时不重复添加）
     */
    public void addMember(String member) {
        if (member == null) {
            return;
        }
        // Both lists are scanned so a user who is already an owner is not added again as a member.
        // For example, with owners ["a"] and members [], addMember("a") leaves members empty.
        boolean isHave = false;
        for (String m : members) {
            if (member.equals(m)) {
                isHave = true;
                break;
            }
        }
        for (String owner : owners) {
            if (member.equals(owner)) {
                isHave = true;
                break;
            }
        }
        if (!isHave) {
            members.add(member);
        }
    }

    /**
     * 移除群成员
     */
    public void removeMember(String member) {
        // ArrayList.remove drops only the first matching entry from each list. A name held in both
        // lists is cleared from both, and a name that is absent leaves both lists unchanged.
        members.remove(member);
        owners.remove(member);
    }

    /**
     * 获取所有群成员
     */
    public ArrayList<String> getAllMembers() {
        // Returns a new list, so changing it does not affect this group. Owners come first, then
        // members, and duplicates are not filtered out.
        ArrayList<String> groupMembers = new ArrayList<String>();
        groupMembers.addAll(owners);
        groupMembers.addAll(members);
        return groupMembers;
    }

    /**
     * 判断是否为群成员（包括管理员）
     */
    public boolean isMember(String member) {
        if (member == null) {
            return false;
        }
        boolean isMember = false;
        if (owners.contains(member)) {
            isMember = true;
        } else if (members.contains(member)) {
            isMember = true;
        }
        return isMember;
    }

    /**
     * 新建群组
     */
    public boolean create() {
        // Success means only that createGroupChat returned a non-null value. The returned value
        // itself is discarded.
        boolean isSuccess = GroupManager.getInstance().createGroupChat(this) != null;
        return isSuccess;
    }

    /**
     * 邀请成员
     */
    public boolean inviteMember(String member) {
        // The local lists change only after the server confirms. On failure this object is left
        // unchanged.
        boolean isSuccess = GroupManager.getInstance().inviteGroupMember(groupid, member);
        if (isSuccess) {
            addMember(member);
        }
        return isSuccess;
    }

    /**
     * 批量邀请成员
     */
    public boolean inviteMembers(ArrayList<String> members) {
        boolean isSuccess = false;
        // A null or empty list returns false without calling the manager at all.
        if (members != null && members.size() > 0) {
            isSuccess = GroupManager.getInstance().inviteGroupMembers(groupid, members);
            if (isSuccess) {
                for (String member : members) {
                    addMember(member);
                }
            }
        }
        return isSuccess;
    }

    /**
     * 踢出成员
     */
    public boolean kickMember(String member) {
        boolean isSuccess = GroupManager.getInstance().kickMember(groupid, member);
        if (isSuccess) {
            // Clears the user from both lists, just as removeMember does, but only after the
            // server confirms.
            members.remove(member);
            owners.remove(member);
        }
        return isSuccess;
    }

    /**
     * 离开群组
     */
    public boolean leave() {
        // Neither leave nor destroy changes the local lists. Only the server call's result is
        // returned.
        boolean isSuccess = GroupManager.getInstance().leaveGroup(groupid, name);
        return isSuccess;
    }

    /**
     * 解散群组
     */
    public boolean destroy() {
        boolean isSuccess = GroupManager.getInstance().destroyGroup(groupid, name);
        return isSuccess;
    }

    /**
     * 一键解散群组
     *
     * @param roomid
     *            群ID
     * @param bizcode
     *            业务编码
     */
    public boolean one_key_destroy(String roomid, String bizcode) {
        // Acts on the roomid and bizcode passed in, not on this object's groupid and bizcode
        // fields.
        return GroupManager.getInstance().onekey_destroyGroup(roomid, bizcode);
    }

    /**
     * 新建群随机群名
     */
    public static String randomNewGroupid() {
        // A random UUID with its hyphens removed, which gives 32 hexadecimal characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    // 群添加
    public String group_add() {
        return GroupManager.getInstance().group_add(this);
    }

    // 群编辑
    public int group_edit() {
        return GroupManager.getInstance().group_edit(this);
    }

    public enum RoleType {
        TYPE_OWNER, TYPE_MEMBER
    }

    /**
     * 群角色变更
     */

    public int m1_chatroom_role_set(String userName, String role) {
        return GroupManager.getInstance().m1_chatroom_role_set(groupid, userName, role);
    }

    /**
     * 群角色查询
     */

    public String check_chatroom_role() {
        // Looks up the role of the user currently logged in through ConnectionManager, not of an
        // arbitrary member.
        return GroupManager.getInstance().check_chatroom_role(groupid, ConnectionManager.getInstance().getUsername());
    }

}
