package com.ralreno.oncon.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 应用分类（app_class表的一行）: code, level, name, priority, logo and update time as the server
 * sends them; desc and the class's apps (applist) for the service screens, isShow whether the
 * class is the one shown.
 */
public class AppClassData implements Serializable {
	private static final long serialVersionUID = 1L;

	public String code;
	public String level;
	public String name;
	public String priority;
	public String logourl;
	public String upd_time;
	public String desc;
	/**
	 * Starts as an empty list, so apps can be added to a new class without a null check.
	 */
	public ArrayList<PersonAppData> applist = new ArrayList<PersonAppData>();
	/**
	 * Defaults to false until a screen marks this class as the one shown.
	 */
	public boolean isShow;
}
