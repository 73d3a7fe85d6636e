/*
 * Describes one node of a product directory by its id, name, own node, parent node and product
 * count. Each field starts as "" and each getter passes it through StringUtil.repNull, while the
 * setters store their argument unchanged.
 */
package com.ralreno.onloc.entry;

import com.ralreno.onloc.common.util.StringUtil;

public class ProductDirectoryBean implements Cloneable {
	
	private String product_groupid="";  //目录id
	private String product_groupname="";//目录名
	private String product_selfnode="";//当前节点
	private String product_parentnode="";//上级目录，顶级目录填0
	/**
	 * The count is kept as a string, so any arithmetic needs the caller to parse it; nothing here
	 * checks its format.
	 */
	private String product_productcount="";//目录下产品数

	public String getProduct_groupid() {
		return StringUtil.repNull(product_groupid);
	}

	public void setProduct_groupid(String product_groupid) {
		this.product_groupid = product_groupid;
	}

	public String getProduct_groupname() {
		return StringUtil.repNull(product_groupname);
	}

	public void setProduct_groupname(String product_groupname) {
		this.product_groupname = product_groupname;
	}

	public String getProduct_selfnode() {
		return StringUtil.repNull(product_selfnode);
	}

	public void setProduct_selfnode(String product_selfnode) {
		this.product_selfnode = product_selfnode;
	}

	public String getProduct_parentnode() {
		return StringUtil.repNull(product_parentnode);
	}

	public void setProduct_parentnode(String product_parentnode) {
		this.product_parentnode = product_parentnode;
	}

	public String getProduct_productcount() {
		return StringUtil.repNull(product_productcount);
	}

	public void setProduct_productcount(String product_productcount) {
		this.product_productcount = product_productcount;
	}
}
