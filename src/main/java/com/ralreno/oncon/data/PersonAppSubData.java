package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * 个人应用的子项，存于 PersonAppData.child_list
 */
public class PersonAppSubData implements Serializable {
	/**
	 * Has no fields of its own, but must be serializable to travel inside child_list.
	 */
	private static final long serialVersionUID = 1L;
}
