/*
 * Holds a business card's contact details as public strings; every text field starts as an empty
 * string rather than null, and style defaults to STYLE_1, one of four style codes.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

public class BusiCard implements Serializable {
	public String primarykey = "";
	public String onconUUID = "";
	public String name = "";
	public String mobile = "";
	public String enterName = "";
	public String email = "";
	public String positionName = "";
	public String deptName = "";
	public String style = STYLE_1;
	public String pinyin = "";
	
	public static final String STYLE_1 = "1";
	public static final String STYLE_2 = "2";
	public static final String STYLE_3 = "3";
	public static final String STYLE_4 = "4";

}
