/*
 * Wraps the list of template field entries in a field named infoTemplate, exposed through
 * getInfoTemplateList and setInfoTemplateList.
 */
package com.ralreno.onloc.entry;

import java.util.ArrayList;

public class InfoJsonBean {
	/**模板中字段列表*/
	private ArrayList<ExtInfoCollect> infoTemplate;

	public ArrayList<ExtInfoCollect> getInfoTemplateList() {
		return infoTemplate;
	}

	public void setInfoTemplateList(ArrayList<ExtInfoCollect> infoTemplate) {
		this.infoTemplate = infoTemplate;
	}
	
	
	
}
