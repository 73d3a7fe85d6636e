/*
 * Holds the id, image resource, title and description of one group category.
 */
package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * 群组分类
 *
 */

public class GroupTypeData implements Serializable {
	public static final long serialVersionUID = -6590231480026332124L;

	public String typeId;		//分类id
	public int    typeImage;	//分类图片
	public String typeTitle;	//分类标题
	public String typeDesc;		//分类描述

}
