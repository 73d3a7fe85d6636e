/*
 * Wraps a list of picture URL beans in a field named pic, exposed through getPicList and
 * setPicList.
 */
package com.ralreno.onloc.entry;

import java.util.ArrayList;

public class InfoCollPicListJsonBean {
	/**图片列表*/
	private ArrayList<InfoCollPicUrlJsonBean> pic;
	
	public ArrayList<InfoCollPicUrlJsonBean> getPicList() {
		return pic;
	}

	public void setPicList(ArrayList<InfoCollPicUrlJsonBean> pic) {
		this.pic = pic;
	}

	
}
