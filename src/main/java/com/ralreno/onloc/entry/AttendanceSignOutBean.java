/*
 * Groups one attendance rule's ID, name, whether today was already signed, photo requirement and
 * radius with its list of rule time periods, all as public fields.
 */
package com.ralreno.onloc.entry;

import java.util.ArrayList;

public class AttendanceSignOutBean implements Cloneable {
	
	public String		ruleId ;			// 规则主键ID
    public String		todayIsAttendance ;	// 当天是否打过卡
    public String		ruleName ;			// 规则名称
    public String		needPic ;			// 当时规则下是否需要拍照
    public String		radius ;			// 规则有效区域范围
    public ArrayList<AttendanceSignOutRuleTime> ruleTimeList ;	// 规则详情

}
