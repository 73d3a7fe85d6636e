package com.ralreno.oncon.data;

/**
 * 部门与其群聊的对应关系（deproom_relation表的一行）
 */
public class DepRoomRelationData {
	public String depid;
	/**
	 * One row links one department to one group chat room.
	 */
	public String roomid;
	public String thdroomid;
}
