/*
 * One missed call as parsed by MissedcallManager: caller number and raw time text.
 */
package com.ralreno.oncon.api.core.sip.data;

public class MissedCallInfo {

	public MissedCallInfo(String number, String time) {
		super();
		this.number = number;
		this.time = time;
	}

	public String number;
	public String time;
}
