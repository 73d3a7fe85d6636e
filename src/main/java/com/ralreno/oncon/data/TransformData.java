package com.ralreno.oncon.data;

/**
 * 呼叫转移设置：转移到的号码及开关
 */
public class TransformData {
	public String phonenum;
	/**
	 * The switch is held as a string; its values are not checked here.
	 */
	public String onoroff;
}
