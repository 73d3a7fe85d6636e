/*
 * Holds one conference member's ids, nickname, number and call status as public fields,
 * serializable as a whole.
 */
package com.ralreno.onconference.data;

import java.io.Serializable;

public class ConferenceMemberDataType implements Serializable
{	
	public enum Status
	{
		HUNGUP,
		CALLING,
		INCALL
	}
	
	public String onconid;
	public String memberid;
	public String nickname;
	public String number;
	public Status status;
	
	/**
	 * Members start HUNGUP, and memberid stays null until assigned.
	 */
	public ConferenceMemberDataType(String onconid, String name, String number)
	{
		this.onconid = onconid;
		this.nickname = name;
		this.number = number;
		this.status = Status.HUNGUP;
	}
}
