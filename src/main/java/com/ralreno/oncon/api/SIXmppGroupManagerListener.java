package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 群管理接口
 */
public interface SIXmppGroupManagerListener {
    /**
     * 加入新群
     */
    void joinNewGroup(SIXmppGroupInfo xmppGroup);

    /**
     * 新增群成员
     *
     * @param groupId        群ID
     * @param joinGroupUsers 新加群成员
     */
    void joinMember(String groupId, ArrayList<String> joinGroupUsers);

    /**
     * 离开群聊
     *
     * @param groupId   群ID
     * @param groupName 群名称
     */
    void leaveGroup(String groupId, String groupName);

    /**
     * 移除群成员
     *
     * @param groupId  群ID
     * @param userName 移除的群成员名
     */
    void removeMember(String groupId, String userName);

    /**
     * 更新群角色类型
     *
     * @param groupId  群ID
     * @param userName 修改角色的群成员名
     * @param type     现在的角色类型
     */
    void updRoleType(String groupId, String userName, SIXmppGroupInfo.RoleType type);

    /**
     * 查询群成员
     *
     * @param groupId 群ID
     */
    void queryMember(String groupId);

    /**
     * 更新群名称
     *
     * @param groupId      群ID
     * @param newGroupName 群名称
     */
    void updGroupName(String groupId, String newGroupName);

}
