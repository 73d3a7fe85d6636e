/*
 * Holds one customer's contact details, location, type and sync fields, plus a list of custom
 * attribute values. Most String getters pass the field through StringUtil.repNull while setters
 * store values unchanged, so null handling happens at read time. Several fields start with
 * non-null defaults ("0", "2", "", "-1") that apply until a setter replaces them. Attribute values
 * are appended, read by index and cleared through dedicated methods rather than exposed as a list.
 */
package com.ralreno.onloc.entry;

import com.ralreno.onloc.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomerInfo {

	/**
	 * No setter in this class checks these length limits; callers must apply them before storing.
	 */
	public static int NAME_LENGTH 		= 20;
	public static int	MOBILE_LENGTH 	= 20;
	public static int	COMPANY_LENGTH 	= 80;
	public static int	POST_LENGTH 	= 20;
	public static int	TELEPHONE_LENGTH = 20;
	public static int	EMAIL_LENGTH 	= 80;
	public static int	ADDRESS_LENGTH 	= 80;
	public static int	LOCATION_LENGTH 	= 15;
	
	private String typeid;                  //! 客户类型编码
	private String typename;                //! 客户类型名称
	/**
	 * Defaults to "0", no photo required, until a setter replaces it.
	 */
	private String isTakePhoto ="0";          //! 客户下是否必须拍照 0==不拍  1==必须拍照 
	
	private String name ;			// 名称
	private String sim ;			// 联系人简写
	private String company ;	// 公司
	private String telephone ;	// 固定电话
	private String post ;		// 职位
	private String email ;		// 邮箱
	private String address ;	// 地址
	private String mark ;			// 备注
	private String status ;		// 状态 0完成新建SIM卡 1待新建SIM卡 2待修改SIM卡
	private String number ;			// 手机号码
	private String longitude ;	// 经度
	private String latitude ;	// 纬度
	private String customNo ;	//自定义客户号码
	
	
	/**
	 * Raw image bytes; getIconBy and setIconBy pass the array reference through without copying,
	 * so changes to that array affect this object.
	 */
	private byte[] iconBy ;		// 头像
	
	private int id = 0; // 数据库id
	private String version;
	private String synchStatus;
	private String isDefaultCustomer = "2"; //0:is another company's ; 1:is your company's;2:not define
	
	private String province; //客户省份
	private String trade; //行业
	private String customType = ""; //此处是省份里的客户类型1-政府 2-金融 3-企业 4-运营商 5-医疗 6-教育 7-其他无分类
	private String customTypeCode = "-1"; //cm码表里的客户类型
	
	/** 自定义属性集合 */
	private ArrayList<AttrInfo> attrList = new ArrayList<AttrInfo>();
	
	/**
	 * customTypeCode starts as "-1" and customType as "", so a new object holds those values
	 * rather than null before any setter runs.
	 */
	public String getCustomTypeCode() {
		return StringUtil.repNull(customTypeCode);
	}
	public void setCustomTypeCode(String customTypeCode) {
		this.customTypeCode = customTypeCode;
	}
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
	public String getIsTakePhoto() {
		return StringUtil.repNull(isTakePhoto);
	}
	public void setIsTakePhoto(String isTakePhoto) {
		this.isTakePhoto = isTakePhoto;
	}
	public String getCustomType() {
		return StringUtil.repNull(customType);
	}
	public void setCustomType(String customType) {
		this.customType = customType;
	}
	public String getProvince() {
		return StringUtil.repNull(province);
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getTrade() {
		return StringUtil.repNull(trade);
	}
	public void setTrade(String trade) {
		this.trade = trade;
	}
	public String getIsDefaultCustomer() {
		return StringUtil.repNull(isDefaultCustomer);
	}
	public void setIsDefaultCustomer(String isDefaultCustomer) {
		this.isDefaultCustomer = isDefaultCustomer;
	}
	public void clearAttrInfo(){
	    this.attrList.clear();
    }
    /**
     * Appends without checking for null or duplicates, and getAttrLength counts every appended
     * entry.
     */
    public void addAttrInfo(AttrInfo info){
        this.attrList.add(info);
    }
	public int getAttrLength() {
		return attrList.size();
	}
	/**
	 * Throws IndexOutOfBoundsException unless 0 <= i < getAttrLength(), so loop with getAttrLength
	 * to stay in range.
	 */
	public AttrInfo getAttrInfo(int i) {
		return attrList.get(i);
	}
    
	public String getName() {
		return StringUtil.repNull(name) ;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSim() {
		return StringUtil.repNull(sim) ;
	}
	public void setSim(String sim) {
		this.sim = sim;
	}
	public String getCompany() {
		return StringUtil.repNull(company) ;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getTelephone() {
		return StringUtil.repNull(telephone) ;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getPost() {
		return StringUtil.repNull(post) ;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public String getEmail() {
		return StringUtil.repNull(email) ;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAddress() {
		return StringUtil.repNull(address) ;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getMark() {
		return StringUtil.repNull(mark) ;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public byte[] getIconBy() {
		return iconBy;
	}
	public void setIconBy(byte[] iconBy) {
		this.iconBy = iconBy;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getStatus() {
		return StringUtil.repNull(status) ;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getNumber() {
		return StringUtil.repNull(number) ;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	/**
	 * Coordinates are kept as text and never parsed here.
	 */
	public String getLongitude() {
		return StringUtil.repNull(longitude) ;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return StringUtil.repNull(latitude) ;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getVersion() {
		return StringUtil.repNull(version) ;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getSynchStatus() {
		return StringUtil.repNull(synchStatus) ;
	}
	public void setSynchStatus(String synchStatus) {
		this.synchStatus = synchStatus;
	}
	public String getCustomNo() {
		return StringUtil.repNull(customNo);
	}
	public void setCustomNo(String customNo) {
		this.customNo = customNo;
	}
	/**
	 * Reads the raw fields rather than the getters, so unset values print as "null".
	 * Arrays.toString expands iconBy element by element, and attrList relies on each element's
	 * toString. typeid, typename, isTakePhoto, customType and customTypeCode are left out.
	 */
	@Override
	public String toString() {
        return "CustomerInfo [name=" + name + ", sim=" + sim + ", company=" + company + ", telephone=" + telephone + ", post=" + post + ", email=" + email
                + ", address=" + address + ", mark=" + mark + ", status=" + status + ", number=" + number + ", longitude=" + longitude + ", latitude=" + latitude
                + ", customNo=" + customNo + ", iconBy=" + Arrays.toString(iconBy) + ", id=" + id + ", version=" + version + ", synchStatus=" + synchStatus
                + ", isDefaultCustomer=" + isDefaultCustomer + ", province=" + province + ", trade=" + trade + ", attrList=" + attrList + "]";
    }
	
}
