/*
 * Holds one row of the message list: the chat partner's contact details and last message time,
 * with the chat type defaulting to P2P.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

import unnamed.ChatScope;

/**
 * 消息列表数据对象,用于显示消息列表
 * 
 */
public class CurrentData implements Serializable {
	public ChatScope.ChatType mType = ChatScope.ChatType.P2P;

	public String mobile;// 聊天对方的手机号

	public String name;// 聊天对方的姓名

	public String last_time; // 最近一条消息的时间

	public String enter_code;
	
	public String empid;
	
	public String email;
}
