/*
 * Holds one customer type's code, name and photo requirement, with each getter passing its field
 * through StringUtil.repNull and each setter storing the value unchanged.
 */
package com.ralreno.onloc.entry;

import com.ralreno.onloc.common.util.StringUtil;

/**
 *  客户类型
 */

public class AttrSpecCustomerType {
	
	private String typeid;                  //! 客户类型编码
	private String typename;                //! 客户类型名称
	private String isTakePhoto;          //! 客户下是否必须拍照 0==不拍  1==必须拍照   
	
	public String getTypeid() {
		return StringUtil.repNull(typeid);
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getTypename() {
		return StringUtil.repNull(typename);
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	/**
	 * Returns the photo flag as text, so compare it with "0" or "1" as strings.
	 */
	public String getIsTakePhoto() {
		return StringUtil.repNull(isTakePhoto);
	}
	public void setIsTakePhoto(String isTakePhoto) {
		this.isTakePhoto = isTakePhoto;
	}
	
}
