/*
 * Wraps the server's HTTP data interface for the mobile client. Each request method packs its
 * arguments into a LinkedHashMap request, in most cases together with the device IMEI. It passes
 * that map to callService and maps the parsed response back into entity beans. callService checks
 * connectivity, serializes the request to JSON, encrypts it with OnconServiceClient.appSecret in
 * GBK, posts it through the shared HttpPostCoreJava, then decrypts and parses the reply into the
 * caller's map and sets a status code and message. Callers read response keys only after seeing
 * status "1", and several download methods also rewrite local tables through adapters from
 * MyApplication's dbAdapterManager.
 */
package com.ralreno.onloc.net.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.common.constants.OnlocContants;
import com.ralreno.onloc.common.util.Base64;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.common.util.JsonCore;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.CustomerInfoDbAdapter;
import com.ralreno.onloc.database.InfoCollectDbAdapter;
import com.ralreno.onloc.database.JobPlanDbAdapter;
import com.ralreno.onloc.database.ProductCatalogDbAdapter;
import com.ralreno.onloc.entry.Announce;
import com.ralreno.onloc.entry.Attendance;
import com.ralreno.onloc.entry.AttendanceResultSearch;
import com.ralreno.onloc.entry.AttendanceRule;
import com.ralreno.onloc.entry.AttendanceRuleBean;
import com.ralreno.onloc.entry.AttendanceSignOutBean;
import com.ralreno.onloc.entry.AttendanceSignOutRuleTime;
import com.ralreno.onloc.entry.AttrInfo;
import com.ralreno.onloc.entry.AttrSpec;
import com.ralreno.onloc.entry.CustomerInfo;
import com.ralreno.onloc.entry.ExtInfoCollect;
import com.ralreno.onloc.entry.InfoCollect;
import com.ralreno.onloc.entry.JobPlanGet_Record_UploadBean;
import com.ralreno.onloc.entry.JobPlanInfo;
import com.ralreno.onloc.entry.LocationInfo;
import com.ralreno.onloc.entry.LocationRule;
import com.ralreno.onloc.entry.MobileLocLogBean;
import com.ralreno.onloc.entry.ProductDirectoryBean;
import com.ralreno.onloc.entry.ProductDirectorytoProductBean;
import com.ralreno.onloc.entry.ProductTemplatAttrBean;
import com.ralreno.onloc.entry.ProductTemplatAttrOptionsBean;
import com.ralreno.onloc.entry.ProductTemplatBean;
import com.ralreno.onloc.entry.Task;
import com.ralreno.onloc.entry.TaskCustRel;
import com.ralreno.onloc.entry.TaskFeedback;
import com.ralreno.onloc.entry.Visit_Record_ManUploadBean;
import com.ralreno.onloc.entry.Visit_Record_UploadBean;
import com.ralreno.onloc.entry.WorkCalendar;
import com.ralreno.onloc.locqry.LocInfo;
import com.ralreno.onloc.locqry.data.DepartmentData;
import com.ralreno.onloc.locqry.data.MemberData;
import com.ralreno.onloc.locqry.data.Orgnization;
import com.ralreno.onloc.net.NetConnectMan;
import com.ralreno.onloc.net.http.entry.Cust;
import com.ralreno.onloc.net.http.entry.KeyValue;
import com.ralreno.onloc.net.http.entry.SignOutBean;
import com.ralreno.onloc.net.http.entry.TaskStatus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.Analytics;
import unnamed.AppConstants;
import unnamed.CryptoUtils;
import unnamed.LogUtil;
import unnamed.NetworkChecker;
import unnamed.OnconServiceClient;
import unnamed.StringUtils2;

/**
 * <p>
 * Title:该类用于替换服务器接口方式
 * </p> 
 */

public class NetInterface {

	/**
	 * Base endpoint taken from NetConnectMan.HTTP_ADDRESS when the instance is created. Every URL_
	 * path below is appended to it, for example ADDRESS + URL_NOTICE_GET, before being passed to
	 * callService.
	 */
	public String ADDRESS = NetConnectMan.HTTP_ADDRESS + "/dataInterface";
	
	/************************服务接口地址******************************/
	public String URL_LOCATION_RULE_GET_BYIMEI = "/httpServer?action=locationRuleGetByImei&issecurity=true";
	/**
	 * Every path in this class carries issecurity=true. callService looks for the text "true"
	 * anywhere in the URL to decide whether to encrypt the request and decrypt the reply, so that
	 * branch applies to all of these endpoints.
	 */
	public String URL_LOCATION_RULE_CANCEL_BYIMEI = "/httpServer?action=locationRuleCancelByImei&issecurity=true";
	public String URL_LOCATION_INFO = "/httpServer?action=locationInfo&issecurity=true";
	public String URL_BATCH_LOCATION_INFO = "/httpServer?action=batchLocationInfo&issecurity=true";
	public String URL_CUSTOMER_TEMPLATE_GET = "/httpServer?action=customerTemplateGet&issecurity=true";
	public String URL_CUSTOMER_INFO_ADD_UPLOAD = "/httpServer?action=customerInfoAddUpload&issecurity=true";
	public String URL_CUSTOMER_INFO_UPDATE_UPLOAD = "/httpServer?action=customerInfoUpdateUpload&issecurity=true";
	public String URL_CUSTOMER_INFO_AUDIT_GET = "/httpServer?action=customerInfoAuditGet&issecurity=true";
	public String URL_CUSTOMER_INFO_AUDIT_GET_ACK = "/httpServer?action=customerInfoAuditGetAck&issecurity=true";
	public String URL_CUSTOMER_INFO_VALIDATE = "/httpServer?action=customerInfoValidate&issecurity=true";
	public String URL_CUSTOMER_INFO_INCREMENT_GET = "/httpServer?action=customerInfoGetById&issecurity=true";
	public String URL_SIGN_IN_OUT_INFO_RULE = "/httpServer?action=signInOutInfoRule&issecurity=true";
	public String URL_SIGN_IN_OUT_INFO_UPLOAD = "/httpServer?action=signInOutInfoUpload&issecurity=true";
	public String URL_SIGN_IN_OUT_DAY_GET = "/httpServer?action=signInOutInfoDayGet&issecurity=true";
	public String URL_MISSION_GET = "/httpServer?action=missionGet&issecurity=true";
	public String URL_MISSION_GET_CUSTOMER = "/httpServer?action=missionGetCustomer&issecurity=true";
	public String URL_MISSION_GET_ACK = "/httpServer?action=missionGetAck&issecurity=true";
	public String URL_MISSION_GET_CLOSE = "/httpServer?action=missionGetClose&issecurity=true";
	public String URL_MISSION_ACTIVE_ACK = "/httpServer?action=missionActiveAck&issecurity=true";
	public String URL_MISSION_ACTIVE_GET = "/httpServer?action=missionActiveGet&issecurity=true";
	public String URL_MISSION_ACK_STATUS_GET = "/httpServer?action=missionAckStatusModifyGet&issecurity=true";
	public String URL_MISSION_GET_ACK_INFO = "/httpServer?action=missionAckInfoGet&issecurity=true";
	public String URL_INFO_TEMPLATE_UPLOAD = "/httpServer?action=infoTemplateUpload&issecurity=true";
	public String URL_INFO_TEMPLATE_UPDATE = "/httpServer?action=infoTemplateUpdate&issecurity=true";
	public String URL_INFO_TEMPLATE_GET = "/httpServer?action=infoTemplateGet&issecurity=true";
	public String URL_NOTICE_GET = "/httpServer?action=noticeGet&issecurity=true";
	public String URL_MOBILE_LOGS_UPLOAD = "/httpServer?action=mobileLogsUpload&issecurity=true";
	public String URL_WORK_CALENDAR = "/httpServer?action=workCalendar&issecurity=true";

	/**
	 * Registration endpoints used by mobileOpenAccount, verifyRegistCode and getSimidByimei. Those
	 * methods take the IMEI as an argument instead of reading it from the device as the other
	 * methods do.
	 */
	public String URL_MOBILE_OPEN_ACCOUNT = "/httpServer?action=checkSimidCorpno&issecurity=true";
	public String URL_VERIFY_REGIST_CODE = "/httpServer?action=verifyRegistCode&issecurity=true";
	public String URL_GET_SIMID_BY_IMEI = "/httpServer?action=getSimidByimei&issecurity=true";// imei获取simid
	
	/**
	 * Used by getLocationAbilityTypeByimei, whose successful reply sets the global
	 * OnlocContants.ONLY_GPS_LOC flag.
	 */
	private String URL_GET_LOCATION_ABILITY_TYPE_BY_IMEI = "/httpServer?action=getLocationAbilityTypeByImei&issecurity=true";
	 
	/**
	 * Used by getMobileRegStatus. Only the status code and message of this reply reach the caller;
	 * the response body is not passed back.
	 */
	private String URL_GET_MOBILEREGSTATUS = "/httpServer?action=getMobileRegStatus&issecurity=true";
	
	/**
	 * Coordinate conversion endpoint. transformLonLat sends the coordinate pair to it as one
	 * comma-joined "lonlat" string.
	 */
	public String URL_LONGITUDE_LATITUDE_CODE = "/httpServer?action=transformLonLat&issecurity=true";

	// 考勤签到签退接口

	public String URL_GET_SIGN_IN_OUT_RULE = "/httpServer?action=attendanceRuleListGet&issecurity=true";
	
	//手机端获取考勤规则
	public String URL_GET_SIGN_GetResult = "/httpServer?action=attendanceRuleListGetResult&issecurity=true";
	//手机端上传签到签退信息
	public String URL_GET_SIGN_INFO = "/httpServer?action=attendanceResultInfoUpload&issecurity=true";
	/**
	 * Attendance-result query read by getAttendanceResult, which flattens the rule, schedule and
	 * result levels of the reply into one map.
	 */
	public String URL_ATTENDANCE_RESULT_GET = "/httpServer?action=attendanceResultGet&issecurity=true";
	
	/**
	 * Visit-record endpoints: upload (jobPlanRecordUpload), fetch and store into the local job
	 * plan table (getJobPlanRecord), and manual upload (jobPlanRecordHandUpdate).
	 */
	public String URL_visitRecordUpload_GET = "/httpServer?action=visitRecordUpload&issecurity=true";
	
	public String URL_visitRecordGet_GET = "/httpServer?action=visitRecordGet&issecurity=true";
	
	public String URL_visitRecordManUpload = "/httpServer?action=visitRecordManUpload&issecurity=true";
	
	/**
	 * Queried by getServerTime, which returns the raw "servertime" text from the reply.
	 */
	public String URL_GET_SERVER_TIME = "/httpServer?action=getServerTime&issecurity=true";
	
	//上传手机状态（WIFI、GPS、网络）
	private String URL_MOBILE_STATUS = "/httpServer?action=mobileStatus&issecurity=true";
	
	//产品接口
	private String URL_productGet = "/httpServer?action=productGet&issecurity=true";
	/**
	 * Product endpoints used by productGet, productTemplateGet and productGroupGet. On a non-empty
	 * reply, each of these clears and refills a local product table.
	 */
	private String URL_productTemplateGet = "/httpServer?action=productTemplateGet&issecurity=true";
	private String URL_productGroupGet = "/httpServer?action=productGroupGet&issecurity=true";
	//personnelAttendanceRuleListGet
	private String URL_attendanceRuleListGet = "/httpServer?action=personnelAttendanceRuleListGet&issecurity=true";
	//personnelAttendanceResultInfoUpload
	private String URL_attendanceResultInfoUpload = "/httpServer?action=personnelAttendanceResultInfoUpload&issecurity=true";
	//personnelAttendanceResultErrorInfoUpload
	private String URL_attendanceResultErrorInfoUpload = "/httpServer?action=personnelAttendanceResultErrorInfoUpload&issecurity=true";

	/**
	 * Remote-log endpoints. mobileLocLogGet fetches pending log requests, and
	 * mobileLocLogUploadStatus reports the result for each request.
	 */
	private String URL_mobileLocLogGet = "/httpServer?action=mobileLocLogGet&issecurity=true";
	
	private String URL_mobileLocLogUploadStatus = "/httpServer?action=mobileLocLogUploadStatus&issecurity=true";
	
	/**
	 * Location-authorization switch. mobileLocAuthUpload sends it, and mobileLocAuthGet returns it
	 * through the status message rather than through obj.
	 */
	private String URL_mobileLocAuthUpload = "/httpServer?action=mobileLocAuthUpload&issecurity=true";
	
	private String URL_mobileLocAuthGet = "/httpServer?action=mobileLocAuthGet&issecurity=true";
	
	/**
	 * Read-status report for one notice, sent by noticePutStatus.
	 */
	private String URL_NOTICE_PUT_STATUS = "/httpServer?action=noticePutStatus&issecurity=true";

	// 位置查询
	private String URL_POSITION_INFO_QUERY = "/httpServer?action=positionInfoQuery&issecurity=true";
	/**
	 * Position query endpoints. The three query methods decode their replies with parseLocInfos,
	 * and getDepTreeBySimid builds the organization tree with parseDept and parseMember.
	 */
	private String URL_POSITION_LOG_QUERY = "/httpServer?action=positionLogQuery&issecurity=true";
	private String URL_POSITION_DETAIL_LOG_QUERY = "/httpServer?action=positionDetailLogQuery&issecurity=true";
	private String URL_GET_DEP_TREE_BY_SIMID = "/httpServer?action=getDepTreeBySimid&issecurity=true";

	/**
	 * Context used to read the IMEI, look up string resources for status messages, and build the
	 * accessory storage path in noticeGet.
	 */
	private Context mcontext;
	/**
	 * One HTTP sender per instance. Every callService call reuses it, and close() releases it.
	 */
	private HttpPostCoreJava httpPostCoreJava;
	public ProgressDialog dialog;
	/**
	 * Consulted at the start of each callService. If neither Wi-Fi nor mobile data is connected,
	 * the call returns status "2" without sending any request.
	 */
	private NetworkChecker networkStatusCheck;

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public NetInterface(Context context) {
		// Both helpers are built from the given context here, so an instance can send requests as
		// soon as it is constructed.
		this.mcontext = context;
		httpPostCoreJava = new HttpPostCoreJava();
		networkStatusCheck = new NetworkChecker(mcontext);
	}


	/*策略推送状态查询*/
	public NetInterfaceStatusDataStruct locationRuleGetByImei() {
		// Asks for the location rule pushed to this device. Only the first element of the
		// "locationRuleGetByImei" array is turned into a LocationRule.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_LOCATION_RULE_GET_BYIMEI, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs = (Object[]) responseObject.get("locationRuleGetByImei");
			if (objs != null && objs.length > 0) {
				LinkedHashMap<String, Object> para = (LinkedHashMap) objs[0];
				LocationRule locationRule = new LocationRule();
				
				locationRule.setRuleName((String) para.get("ruleName"));
				locationRule.setRuleStartTime((String) para.get("ruleStartTime"));
				locationRule.setRuleEndTime((String) para.get("ruleEndTime"));
				locationRule.setNote((String) para.get("note"));
				// The week and exception entries are stored as raw Object[] from the parsed JSON,
				// without any further parsing here.
				Object[] weeks = (Object[]) para.get("weekPurchase");
				locationRule.setWeekPurchase(weeks);
				Object[] rules = (Object[]) para.get("exceptionRule");
				locationRule.setExceptionRule(rules);
				
				returnStruct.setObj(locationRule);
			}
		}
		return returnStruct;
	}

	/*策略推送取消*/
	public NetInterfaceStatusDataStruct locationRuleCancelByImei() {
		// Cancels the pushed rule for this IMEI. The reply carries nothing beyond status and
		// message, so the struct is returned as callService built it.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_LOCATION_RULE_CANCEL_BYIMEI, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {

		}
		return returnStruct;
	}
	
	/*上传地理位置*/
	public NetInterfaceStatusDataStruct locationInfo(LocationInfo locationInfo) {
		// Reports a single fix in the same infoList/info list shape that batchLocationInfo uses,
		// so the server receives a one-element list.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));		//终端IMEI	String
		// mapType is fixed at "2" for single uploads; batchLocationInfo sends no mapType at all.
		requestObject.put("mapType", "2");
		
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		ArrayList<Map<String, Object>> objs = new ArrayList<Map<String, Object>>();
		LinkedHashMap<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("longitude", locationInfo.getLongitude());
		info.put("latitude", locationInfo.getLatitude());
		info.put("type", locationInfo.getType());
		info.put("submitTime", locationInfo.getSubmitTime());
		info.put("mobileStatus", locationInfo.getMobileStatus());
		info.put("status", locationInfo.getLocationStatus());
		info.put("errorDesc", locationInfo.getLocationStatusErrorDesc());
		info.put("mobileVersion", locationInfo.getAppVersion());
		info.put("mobileStartTime", locationInfo.getAppStartupTime());

		objs.add(info);
		map.put("info", objs);
		requestObject.put("infoList", map);

		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_LOCATION_INFO,
				requestObject, responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {

		}
		return returnStruct;
	}
	
	/*批量上传地理位置 (全程跟踪服务)*/
	public NetInterfaceStatusDataStruct batchLocationInfo(List<LocationInfo> list) {
		// Uploads many fixes in one call, using the same per-point fields as locationInfo. obj is
		// never set; the caller gets only the status and message.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));		//终端IMEI	String
		
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// A null or empty list still sends the request. In that case infoList is an empty map with
		// no "info" key.
		if(list != null && list.size() > 0){
			List<LinkedHashMap<String, Object>> objs = new ArrayList<LinkedHashMap<String, Object>>();
			LinkedHashMap<String, Object> info = null;
			for(LocationInfo locationInfo : list){
				info = new LinkedHashMap<String, Object>();
				info.put("longitude", locationInfo.getLongitude());
				info.put("latitude", locationInfo.getLatitude());
				info.put("type", locationInfo.getType());
				info.put("submitTime", locationInfo.getSubmitTime());
				info.put("mobileStatus", locationInfo.getMobileStatus());
				info.put("status", locationInfo.getLocationStatus());
				info.put("errorDesc", locationInfo.getLocationStatusErrorDesc());
				info.put("mobileVersion", locationInfo.getAppVersion());
				info.put("mobileStartTime", locationInfo.getAppStartupTime());
				objs.add(info);
			}
			map.put("info", objs);
		}
		requestObject.put("infoList", map);

		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		return callService(ADDRESS + URL_BATCH_LOCATION_INFO,
				requestObject, responseObject);
	}

	/*获取客户模板*/
	public NetInterfaceStatusDataStruct customerTemplateGet() {
		// Downloads the customer field template and the customer types, then replaces the locally
		// stored template with them. On success obj is the AttrSpec list when the server sent any
		// template fields.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_CUSTOMER_TEMPLATE_GET, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			// One value for the whole reply, read before the loop and copied onto every customer
			// type entry below.
			String isTakePhoto = (String) responseObject.get("isTakePhoto");
			Object[] objs1 = (Object[]) responseObject.get("customerType");
			ArrayList<CustomerInfo> cusType = new ArrayList<CustomerInfo>();
			if (objs1 != null && objs1.length > 0) {
				CustomerInfo ci;
				for (Object para : objs1) {
					ci = new CustomerInfo();
					ci.setIsTakePhoto(isTakePhoto);							//设置当前类型所属人是否可以拍照
					ci.setTypeid((String) ((LinkedHashMap) para).get("typeid"));
					ci.setTypename((String) ((LinkedHashMap) para).get("typename"));
					cusType.add(ci);
				}
			}
			
			// Each template entry maps key to the attribute code, keyName to its label,
			// fieldTypeId to the value type and isMust to nullability.
			Object[] objs = (Object[]) responseObject.get("customerTemplate");
			if (objs != null && objs.length > 0) {
				AttrSpec aspec;
				ArrayList<AttrSpec> specAray = new ArrayList<AttrSpec>();
				for (Object para : objs) {
					aspec = new AttrSpec();
					aspec.setAttr_cd((String) ((LinkedHashMap) para).get("key"));
					aspec.setAttr_name((String) ((LinkedHashMap) para).get("keyName"));
					aspec.setAttr_value_type((String) ((LinkedHashMap) para).get("fieldTypeId"));
					// A blank fieldLength or orderId becomes 0; otherwise the text is parsed as an
					// int, so "20" gives 20. Text that is not a number makes Integer.parseInt
					// throw out of this method.
					aspec.setAttr_length(StringUtil.isNull((String) ((LinkedHashMap) para).get("fieldLength"))?
							0:Integer.parseInt((String)((LinkedHashMap) para).get("fieldLength")));
					aspec.setIs_nullable((String) ((LinkedHashMap) para).get("isMust"));
					aspec.setOrder_no(StringUtil.isNull((String) ((LinkedHashMap) para).get("orderId"))?
							0:Integer.parseInt((String)((LinkedHashMap) para).get("orderId")));
					specAray.add(aspec);
				}
				returnStruct.setObj(specAray);
			}
			// Local storage runs on every successful reply. Old template rows are deleted even
			// when the reply had no template, so an empty template on the server empties the local
			// one.
			CustomerInfoDbAdapter dba = (CustomerInfoDbAdapter) MyApplication.getInstance().dbAdapterManager
					.getDbAdapter("CustomerInfoDbAdapter");
			List<AttrSpec> tempList = (List<AttrSpec>) returnStruct.getObj();
			if(tempList == null || tempList.isEmpty()){
				dba.deleteCostAttrSpecInfo();
			}
			dba.deleteCostAttrSpecInfo();
			int size = tempList!=null?tempList.size():0;
			for (int i = 0; i < size; i++) {
				AttrSpec as = tempList.get(i);
				// longitude, latitude and email are left out of the stored template. getAttr_cd()
				// must be non-null here, because equals is called on it.
				if (!as.getAttr_cd().equals("longitude") && !as.getAttr_cd().equals("latitude") && !as.getAttr_cd().equals("email")) {// 不保存经纬度和邮箱字段
					dba.saveCostAttrSpecInfo(as);
				}
			}
			// Customer types are saved after the template fields, one row per type, in reply
			// order.
			for (int i = 0; i < cusType.size(); i++) {
				dba.saveCostAttrSpecCustomerTypeInfo(cusType.get(i));
            }
		}
		return returnStruct;
	}

	/* 新增客户 */
	public NetInterfaceStatusDataStruct customerInfoAddUpload(CustomerInfo cus) {
		// Sends a new customer as the key/value pairs built by packCust2KV, wrapped in
		// infoList/info.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));

		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

		map.put("info", packCust2KV(cus));
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_CUSTOMER_INFO_ADD_UPLOAD, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			// On success obj holds the server-assigned "customerId", in whatever JSON type it
			// arrived.
			returnStruct.setObj(responseObject.get("customerId"));
		}
		return returnStruct;
	}

	/* 更新客户信息 */
	public NetInterfaceStatusDataStruct customerInfoUpdateUpload(CustomerInfo cus) {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

		ArrayList<KeyValue> kv = packCust2KV(cus);
		// An update sends the same key/value pairs as an add, but identifies the customer by
		// cus.getNumber() under "customerId". Only the status and message come back.
		requestObject.put("customerId", cus.getNumber());

		map.put("info", kv);
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_CUSTOMER_INFO_UPDATE_UPLOAD, requestObject,
				responseObject);

		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {

		}
		return returnStruct;
	}

	/* 验证客户版本信息 */
	public NetInterfaceStatusDataStruct customerInfoValidate() {
		// Fetches the server's list of customer ids, versions and audit states for this device.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_CUSTOMER_INFO_VALIDATE, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			// When the reply carries a non-empty "url", the customer list is not parsed and obj
			// stays unset.
			String errorDescStr = (String) responseObject.get("url");
			if (StringUtil.isNull(errorDescStr)) {
				Object[] objs = (Object[]) responseObject
						.get("customerInfoValidate");
				if (objs != null && objs.length > 0) {
					ArrayList<CustomerInfo> cusAray = new ArrayList<CustomerInfo>();
					// Each entry fills id, name, job title, SIM, version, default flag,
					// coordinates and company. The audit status is read from the key
					// "AuditStatus", with a capital A.
					for (Object para : objs) {
						CustomerInfo cus = new CustomerInfo();
						cus.setNumber((String) ((LinkedHashMap) para)
								.get("customerId"));
						cus.setName((String) ((LinkedHashMap) para).get("name"));
						cus.setPost((String) ((LinkedHashMap) para)
								.get("jobTitle"));
						cus.setSim((String) ((LinkedHashMap) para).get("simId"));
						cus.setStatus((String) ((LinkedHashMap) para)
								.get("AuditStatus"));
						cus.setVersion((String) ((LinkedHashMap) para)
								.get("infoVersion"));
						cus.setIsDefaultCustomer((String) ((LinkedHashMap) para)
								.get("isDefaultCustomer"));
						cus.setLongitude((String) ((LinkedHashMap) para).get("longitude"));
                        cus.setLatitude((String) ((LinkedHashMap) para).get("latitude"));
                        cus.setCompany((String) ((LinkedHashMap) para).get("corpName"));
						cusAray.add(cus);
					}
					returnStruct.setObj(cusAray);
				}
			}
		}

		return returnStruct;
	}

	/* 根据客户编码增量获取 */
	public NetInterfaceStatusDataStruct customerInfoGetById(ArrayList<Cust> list) {
		// Requests full records for the customers in list and rebuilds CustomerInfo beans from
		// each record's key/value "info" array. obj stays unset when the reply has no records.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", list);
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_CUSTOMER_INFO_INCREMENT_GET, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs = (Object[]) responseObject.get("customerInfoGetById");
			if (objs != null && objs.length > 0) {
				ArrayList<CustomerInfo> cusAray = new ArrayList<CustomerInfo>();
				for (Object para : objs) {
					CustomerInfo cus = new CustomerInfo();
					cus.setNumber((String) ((LinkedHashMap) para)
							.get("customerId"));
					// status is concatenated with "", so a non-string value such as a number
					// arrives as its text form.
					cus.setStatus(((LinkedHashMap) para)
							.get("status") + "");// 此为增量字段
					Object[] objInfo = (Object[]) ((LinkedHashMap) para)
							.get("info");
					if (objInfo != null && objInfo.length > 0) {
						for (Object attrInfo_para : objInfo) {
							// Keys are matched case-insensitively against the known fields. Any
							// key not matched in this chain is kept as a custom AttrInfo with its
							// key and value.
							if("name".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setName((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("corpAddress".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setAddress((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("corpName".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setCompany((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("simId".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setSim((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("jobTitle".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setPost((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("corpTelephone".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setTelephone((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("longitude".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setLongitude((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("latitude".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setLatitude((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("email".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setEmail((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("customNo".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setCustomNo((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("HEAD_PIC".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								// HEAD_PIC holds Base64 text. An IOException while decoding leaves
								// that customer without an icon instead of failing the whole list.
								// Uploads send the key "headPic"; because of the underscore, it
								// does not match this key even ignoring case.
								try {
									cus.setIconBy(Base64.decode(((String) ((LinkedHashMap) attrInfo_para)
											.get("value")).getBytes()));
								} catch (IOException e) {
									// 头像解码失败时忽略
								}
							}else if("province".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setProvince((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("trade".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setTrade((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else if("customType".equalsIgnoreCase((String) ((LinkedHashMap) attrInfo_para)
									.get("key"))){
								cus.setCustomTypeCode((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
							}else{
								AttrInfo ai = new AttrInfo();
								ai.set_id((String) ((LinkedHashMap) attrInfo_para)
										.get("key"));
								ai.setValue((String) ((LinkedHashMap) attrInfo_para)
										.get("value"));
								cus.addAttrInfo(ai);
							}
						}

					}
					cusAray.add(cus);
				}

				returnStruct.setObj(cusAray);
			}

		}
		return returnStruct;
	}

	/*签到信息规则获取*/
	public NetInterfaceStatusDataStruct signInOutInfoGet() {
		// Reads the sign-in rule. Only the first element of "signInOut" becomes the AttendanceRule
		// in obj.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_SIGN_IN_OUT_INFO_RULE, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs = (Object[]) responseObject.get("signInOut");
			if (objs != null && objs.length > 0) {
				AttendanceRule attendanceRule = new AttendanceRule();
				attendanceRule.setRuleName((String) (((LinkedHashMap) objs[0])
						.get("ruleName")));
				attendanceRule
						.setRuleStartTime((String) (((LinkedHashMap) objs[0])
								.get("ruleStartTime")));
				attendanceRule
						.setRuleEndTime((String) (((LinkedHashMap) objs[0])
								.get("ruleEndTime")));
				attendanceRule.setAddress((String) (((LinkedHashMap) objs[0])
						.get("address")));
				attendanceRule.setNote((String) (((LinkedHashMap) objs[0])
						.get("note")));
				// "dayStartTime" and "dayEndTime" are stored in the day start and end fields,
				// separate from the rule start and end times.
				attendanceRule
						.setDayStartTime((String) (((LinkedHashMap) objs[0])
								.get("dayStartTime")));
				attendanceRule
						.setDayEndTime((String) (((LinkedHashMap) objs[0])
								.get("dayEndTime")));
				// lonlats and radius are stored as the server's text; no parsing or validation
				// happens here.
				attendanceRule
						.setLonlats((String) (((LinkedHashMap) objs[0])
								.get("lonlats")));
				attendanceRule
						.setRadius((String) (((LinkedHashMap) objs[0])
								.get("radius")));

				returnStruct.setObj(attendanceRule);
			}
		}
		return returnStruct;
	}
	
	/*上传签到签退信息*/
	public NetInterfaceStatusDataStruct signInOutInfoUpload(List<Attendance> list) {
		// Uploads the Attendance beans as they are under infoList/info. On success obj is the
		// server's "signInfo" value, whatever its JSON type.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));

		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", list);
		requestObject.put("infoList", map);

		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_SIGN_IN_OUT_INFO_UPLOAD, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			returnStruct.setObj(responseObject.get("signInfo"));
		}

		return returnStruct;
	}

	/* 获取每天签到或者签退状态 */
	public NetInterfaceStatusDataStruct signInOutInfoDayGet(String date) {
		// Queries sign-in and sign-out status for one date by sending two Attendance entries with
		// the same day, one with signType "1" and one with signType "2".
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		ArrayList<Attendance> list = new ArrayList<Attendance>();
		Attendance a;
		a = new Attendance();
		a.setDay(date);
		a.setSignType("1");
		list.add(a);
		a = new Attendance();
		a.setDay(date);
		a.setSignType("2");
		list.add(a);

		map.put("info", list);
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_SIGN_IN_OUT_DAY_GET, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs = (Object[]) responseObject
					.get("signInOutInfoDayGet");
			if (objs != null && objs.length > 0) {
				// Both reply entries are merged into one Attendance. Type "1" fills the sign-in
				// fields and type "2" the sign-out fields, and other types are ignored. A later
				// entry of the same type overwrites an earlier one.
				Attendance a2 = new Attendance();
				String signType = "";
				for (Object para : objs) {
					signType = (String) ((LinkedHashMap) para).get("signType");
					if ("1".equalsIgnoreCase((signType))) {// 签到
						a2.setAttenSigninTime((String) ((LinkedHashMap) para)
								.get("day"));
						a2.setAttenSigninStatus((String) ((LinkedHashMap) para)
								.get("signStatus"));
						a2.setAttenSigninStatusDesc((String) ((LinkedHashMap) para)
								.get("note"));
					} else if ("2".equalsIgnoreCase((signType))) {// 签退
						a2.setAttenSignoutTime((String) ((LinkedHashMap) para)
								.get("day"));
						a2.setAttenSignoutStatus((String) ((LinkedHashMap) para)
								.get("signStatus"));
						a2.setAttenSignoutStatusDesc((String) ((LinkedHashMap) para)
								.get("note"));
					}

				}

				returnStruct.setObj(a2);
			}
		}
		return returnStruct;
	}

	/*获取当前任务*/
	public NetInterfaceStatusDataStruct missionGet(String st, String et,
			String[] taskStauts, String backType) {
		// Lists tasks sent between st and et whose status is one of taskStauts. backType is passed
		// through unchanged, and packTaskStatus turns a null status array into an empty list.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		requestObject.put("backType", backType);

		requestObject.put("send_startTime", st);
		requestObject.put("send_endTime", et);

		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", this.packTaskStatus(taskStauts));
		requestObject.put("infoList", map);

		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_MISSION_GET, requestObject, responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			// Each reply entry becomes one Task, keyed by missionId. obj stays unset when the
			// "missionGet" array is missing or empty.
			Object[] objs = (Object[]) responseObject.get("missionGet");
			if (objs != null && objs.length > 0) {
				Task task;
				ArrayList<Task> taskAray = new ArrayList<Task>();
				for (Object para : objs) {
					task = new Task();
					task.setTaskNumber((String) ((LinkedHashMap) para)
							.get("missionId"));
					task.setTaskContent((String) ((LinkedHashMap) para)
							.get("content"));
					task.setTaskType((String) ((LinkedHashMap) para)
							.get("missionType"));
					task.setTaskTitle((String) ((LinkedHashMap) para)
							.get("title"));
					task.setTaskSendPhone((String) ((LinkedHashMap) para)
							.get("telphone"));
					task.setTaskEndTime((String) ((LinkedHashMap) para)
							.get("completeTime"));
					task.setTaskStatus((String) ((LinkedHashMap) para)
							.get("status"));
					task.setTaskSendPerson((String) ((LinkedHashMap) para)
							.get("distributePerson"));
					task.setTaskSendTime((String) ((LinkedHashMap) para)
							.get("sendTime"));
					task.setInsteadOfSign((String) ((LinkedHashMap) para)
							.get("insteadOfSign"));
					taskAray.add(task);
				}
				returnStruct.setObj(taskAray);
			}

		}
		return returnStruct;
	}

	/* 客户任务状态修改上报 */
	public NetInterfaceStatusDataStruct missionGetAck(List<TaskFeedback> list) {

		// Reports TaskFeedback changes under infoList/info. On success obj is the server's "id"
		// value.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", list);
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_MISSION_GET_ACK, requestObject, responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			returnStruct.setObj(responseObject.get("id"));
		}
		return returnStruct;
	}

	/* 获取任务关联的客户 */
	public NetInterfaceStatusDataStruct missionCustInfoGet(String taskId) {
		// Fetches the customers linked to one task, together with their visit times.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		requestObject.put("missionId", taskId);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_MISSION_GET_CUSTOMER, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs = (Object[]) responseObject
					.get("missionGetCustomer");
			if (objs != null && objs.length > 0) {
				ArrayList<TaskCustRel> list = new ArrayList<TaskCustRel>();
				for (Object para : objs) {
					TaskCustRel temp = new TaskCustRel();
					// Every TaskCustRel is tagged with the requested taskId, because the reply
					// entries carry only the customer id and visit time.
					temp.setTaskNumber(taskId);
					temp.setCustNumber((String) ((LinkedHashMap) para)
							.get("customerId"));
					temp.setTaskVisitTime((String) ((LinkedHashMap) para)
							.get("visitTime"));
					list.add(temp);
				}
				returnStruct.setObj(list);
			}
		}
		return returnStruct;
	}

	/**
	 * 获取任务反馈信息，生成本地使用的TaskFeedback列表
	 * 
	 * @param missionId
	 * @return
	 */
	public NetInterfaceStatusDataStruct missionAckInfoGet(String missionId) {
		// The requested missionId is stamped on each TaskFeedback. The reply's "id" becomes the
		// feedback number, and the back* fields become the ack status, time, content and
		// coordinates.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		requestObject.put("missionId", missionId);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_MISSION_GET_ACK_INFO, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs = (Object[]) responseObject.get("missionAckInfoGet");
			if (objs != null && objs.length > 0) {
				ArrayList<TaskFeedback> tfList = new ArrayList<TaskFeedback>();
				for (Object para : objs) {
					TaskFeedback temp = new TaskFeedback();
					temp.setMissionId(missionId);
					temp.setCustomerId((String) ((LinkedHashMap) para)
							.get("customerId"));
					temp.setTaskFeedNumber((String) ((LinkedHashMap) para)
							.get("id"));
					temp.setAck_stautus((String) ((LinkedHashMap) para)
							.get("backStatus"));
					temp.setAck_time((String) ((LinkedHashMap) para)
							.get("backTime"));
					temp.setAck_content((String) ((LinkedHashMap) para)
							.get("backContent"));
					temp.setAck_longitude((String) ((LinkedHashMap) para)
							.get("backLongitude"));
					temp.setAck_latitude((String) ((LinkedHashMap) para)
							.get("backLatitude"));
					tfList.add(temp);
				}
				returnStruct.setObj(tfList);
			}

		}
		return returnStruct;
	}

	/**
	 * 任务批量上报
	 * 
	 * @param list
	 * @return
	 */
	public NetInterfaceStatusDataStruct missionActiveAck(List<TaskFeedback> list) {

		// Batch-reports feedback. On success obj is the returned "missionId" passed through
		// repNull.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", list);
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_MISSION_ACTIVE_ACK, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			returnStruct.setObj(StringUtil.repNull((String) responseObject
					.get("missionId")));
		}
		return returnStruct;
	}

	/* 客户任务状态修改更新 */
	public NetInterfaceStatusDataStruct missionActiveGet() {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_MISSION_ACTIVE_GET, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs = (Object[]) responseObject.get("missionActiveGet");
			if (objs != null && objs.length > 0) {
				ArrayList<TaskFeedback> tfList = new ArrayList<TaskFeedback>();
				for (Object para : objs) {
					TaskFeedback temp = new TaskFeedback();
					// Here the reply's missionId is stored in the feedback-number field, not in
					// missionId, and auditStatus becomes the ack status.
					temp.setTaskFeedNumber((String) ((LinkedHashMap) para).get("missionId"));
					temp.setAck_stautus((String) ((LinkedHashMap) para)
							.get("auditStatus"));
					tfList.add(temp);
				}
				returnStruct.setObj(tfList);
			}

		}
		return returnStruct;
	}

	/* 客户任务状态修改更新 */
	public NetInterfaceStatusDataStruct missionAckStatusGet() {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_MISSION_ACK_STATUS_GET, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			// Reads the array under the key "missionActiveGet", the same key missionActiveGet
			// uses. Unlike there, each entry here also carries a customerId.
			Object[] objs = (Object[]) responseObject.get("missionActiveGet");
			if (objs != null && objs.length > 0) {
				ArrayList<TaskFeedback> tfList = new ArrayList<TaskFeedback>();
				for (Object para : objs) {
					TaskFeedback temp = new TaskFeedback();
					temp.setTaskFeedNumber((String) ((LinkedHashMap) para)
							.get("missionId"));
					temp.setCustomerId((String) ((LinkedHashMap) para)
							.get("customerId"));
					temp.setAck_stautus((String) ((LinkedHashMap) para)
							.get("auditStatus"));
					tfList.add(temp);
				}
				returnStruct.setObj(tfList);
			}

		}
		return returnStruct;
	}
	
	/*上传采集项模板实体信息*/
	public NetInterfaceStatusDataStruct infoTemplateUpload(List<InfoCollect> list) {
		// Uploads InfoCollect beans under infoList/info. On success obj is the server's "id".
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

		map.put("info", list);
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_INFO_TEMPLATE_UPLOAD, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			returnStruct.setObj(responseObject.get("id"));
		}
		return returnStruct;
	}
	
	/* 更新采集项模板实体信息 */
	public NetInterfaceStatusDataStruct infoTemplateUpdate(List<InfoCollect> list) {
		// Same request shape and result handling as infoTemplateUpload, posted to the update
		// endpoint instead.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", list);
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_INFO_TEMPLATE_UPDATE, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			returnStruct.setObj(responseObject.get("id"));
		}
		return returnStruct;
	}
	
	/* 获取采集项模板实体信息，并保存模板分类 */
	public NetInterfaceStatusDataStruct infoTemplateGet() {
		// Downloads collection templates, rebuilds the local template categories, and returns the
		// fields of all templates as one flat ExtInfoCollect list.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_INFO_TEMPLATE_GET, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs = (Object[]) responseObject.get("templateInfo");
			if (objs != null && objs.length > 0) {
				InfoCollectDbAdapter ida = (InfoCollectDbAdapter) MyApplication.getInstance().dbAdapterManager
						.getDbAdapter("InfoCollectDbAdapter");
				// Categories are cleared only when the reply has at least one template; an empty
				// reply keeps the old ones.
				ida.deleteInfoModelCountInfo();//清除所有分类
				ArrayList<ExtInfoCollect> tfList = new ArrayList<ExtInfoCollect>();
				for (Object para : objs) {
					Object[] template = (Object[]) ((LinkedHashMap) para)
							.get("infoTemplate");
					
					String infoModelId = (String) ((LinkedHashMap) para).get("templateId");
					String templateName = (String) ((LinkedHashMap) para).get("templateName");
					if (template != null && template.length > 0) {
						for (Object objInfo : template) {
							// Each field starts with an empty value and carries its template id,
							// which is its only link back to its template in the flat list.
							ExtInfoCollect temp = new ExtInfoCollect();
							temp.setId((String) ((LinkedHashMap) objInfo).get("key"));
							temp.setKey((String) ((LinkedHashMap) objInfo).get("keyName"));
							temp.setInfoModelId(infoModelId);//设置对应的模板id
							temp.setValue("");
							tfList.add(temp);
						}
						// obj is set to the same list every time, so after the loop it holds the
						// fields of every template that had any. If no template had fields, obj
						// stays unset.
						returnStruct.setObj(tfList);
					}
					// The category is saved even when its template has no fields.
					ida.saveInfoModelCount(infoModelId, templateName);
				}
			}
		}
		return returnStruct;
	}
	
	/*获取通知公告信息 */
	public NetInterfaceStatusDataStruct noticeGet() {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_NOTICE_GET, requestObject, responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			// Each notice entry becomes one Announce with its number, title, content, validity
			// window and accessory details.
			Object[] objs = (Object[]) responseObject.get("noticeGet");
			if (objs != null && objs.length > 0) {
				Announce anno;
				ArrayList<Announce> annoArray = new ArrayList<Announce>();
				for (Object para : objs) {
					anno = new Announce();
					anno.setNumber((String) ((LinkedHashMap) para)
							.get("noticeNo"));
					anno.setTitle((String) ((LinkedHashMap) para)
							.get("noticeTitle"));
					anno.setContent((String) ((LinkedHashMap) para)
							.get("content"));
					anno.setStartTime((String) ((LinkedHashMap) para)
							.get("validateStartTime"));
					anno.setEndTime((String) ((LinkedHashMap) para)
							.get("validateEndTime"));
					anno.setAccessoryName((String) ((LinkedHashMap) para)
							.get("accessoryName"));
					anno.setAccessoryUrl((String) ((LinkedHashMap) para)
							.get("accessoryUrl"));
					// The local accessory directory is the same for every notice: external
					// storage, then the package name, then "accessory".
					anno.setAccessoryUrl_local(Environment
							.getExternalStorageDirectory()
							+ "/"
							+ mcontext.getPackageName() + "/accessory");
					anno.setFileType((String) ((LinkedHashMap) para)
							.get("fileType"));
					annoArray.add(anno);
				}
				returnStruct.setObj(annoArray);
			}
		}
		return returnStruct;
	}

	/*通知公告阅读状态上传 */
	public NetInterfaceStatusDataStruct noticePutStatus(String noticeId, String status) {
		// A null noticeId or status is passed through repNull before sending. Only the status and
		// message come back.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		requestObject.put("noticeNo", StringUtil.repNull(noticeId));
		requestObject.put("status", StringUtil.repNull(status));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_NOTICE_PUT_STATUS, requestObject, responseObject);
		return returnStruct;
	}

	/**
	 * 上传移动端日志
	 * 
	 * @return
	 */
	public NetInterfaceStatusDataStruct mobileLogsUpload(String zipStr) {
		// Sends zipStr as "systemLog" with an empty "busiLog". Here info is a single map, not a
		// list as in the other uploads.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));

		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

		LinkedHashMap<String, Object> log = new LinkedHashMap<String, Object>();
		
		log.put("systemLog", zipStr);
		log.put("busiLog", "");
		
		map.put("info", log);

        
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_MOBILE_LOGS_UPLOAD, requestObject, responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {

		}
		return returnStruct;
	}
	
	/**获取系统日历
	 * @return
	 */
	public NetInterfaceStatusDataStruct workCalendar() {
		// Builds a WorkCalendar from exception days and weekly cycles. On success obj is always a
		// WorkCalendar, and a list is left unset when its array is missing or empty.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_WORK_CALENDAR, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			WorkCalendar calendar = new WorkCalendar();
			
			Object[] exceptionObjs = (Object[]) responseObject.get("exceptionList");
			if(exceptionObjs != null && exceptionObjs.length > 0){
				ArrayList<WorkCalendar.Exception> list = new ArrayList<WorkCalendar.Exception>(exceptionObjs.length);
				WorkCalendar.Exception exception = null;
				
				for(Object obj : exceptionObjs){
					// Exception and Cycle are inner classes, so each one is created through the
					// calendar instance it belongs to.
					exception = calendar.new Exception();
					exception.setHoliday((String)((LinkedHashMap) obj).get("holiday"));
					exception.setWorkType((String)((LinkedHashMap) obj).get("workType"));
					exception.setDayStartTime((String)((LinkedHashMap) obj).get("dayStartTime"));
					exception.setDayEndTime((String)((LinkedHashMap) obj).get("dayEndTime"));
					list.add(exception);
				}
				calendar.setExceptionList(list);
			}
			
			Object[] cycleObjs = (Object[]) responseObject.get("cycleList");
			if(cycleObjs != null && cycleObjs.length > 0){
				ArrayList<WorkCalendar.Cycle> list = new ArrayList<WorkCalendar.Cycle>(cycleObjs.length);
				WorkCalendar.Cycle cycle = null;
				
				for(Object obj : cycleObjs){
					cycle = calendar.new Cycle();
					cycle.setSomeday((String)((LinkedHashMap) obj).get("someday"));
					cycle.setDayStartTime((String)((LinkedHashMap) obj).get("dayStartTime"));
					cycle.setDayEndTime((String)((LinkedHashMap) obj).get("dayEndTime"));
					list.add(cycle);
				}
				calendar.setCycleList(list);
			}
			
			returnStruct.setObj(calendar);
		}
		return returnStruct;
	}

	/**
	 * 签到签退规则获取
	 * @return
	 */
	public NetInterfaceStatusDataStruct signInOutRule() {
		// Turns the rule's schedules into one AttendanceRule per schedule. On success obj is the
		// list, which is empty when no rule came back.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_GET_SIGN_IN_OUT_RULE, requestObject, responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			
			ArrayList<AttendanceRule> list = new ArrayList<AttendanceRule>();
			String isChanged = (String)responseObject.get("isChanged");
			
			Object[] ruleObjs = (Object[]) responseObject.get("rule");
			if(ruleObjs != null && ruleObjs.length > 0){
				// Only the first rule element is read, and its id and name are copied onto every
				// schedule entry built below.
				String ruleId = (String)(((LinkedHashMap)ruleObjs[0]).get("ruleId"));
				String ruleName = (String)(((LinkedHashMap)ruleObjs[0]).get("ruleName"));
				Object[] schedules = (Object[]) ((LinkedHashMap)ruleObjs[0]).get("schedule");

				AttendanceRule rule = null;
				for(Object obj : schedules){
					rule = new AttendanceRule();
					String scheduleId = (String)(((LinkedHashMap)obj).get("scheduleId"));
					String scheduleName = (String)(((LinkedHashMap)obj).get("scheduleName"));
					String isOverDay = (String)(((LinkedHashMap)obj).get("isOverDay"));
					String dayStartTime = (String)(((LinkedHashMap)obj).get("dayStartTime"));
					// Start and end times go through StringUtil.repTime before being stored, and
					// every stored field is passed through repNull.
					dayStartTime = StringUtil.repTime(dayStartTime);
					String dayEndTime = (String)(((LinkedHashMap)obj).get("dayEndTime"));
					dayEndTime = StringUtil.repTime(dayEndTime);
					String signTime = (String)(((LinkedHashMap)obj).get("signTime"));
					rule.setRuleId(StringUtil.repNull(ruleId));
					rule.setRuleName(StringUtil.repNull(ruleName));
					rule.setScheduleId(StringUtil.repNull(scheduleId));
					rule.setScheduleName(StringUtil.repNull(scheduleName));
					rule.setIsOverDay(StringUtil.repNull(isOverDay));
					rule.setDayStartTime(StringUtil.repNull(dayStartTime));
					rule.setDayEndTime(StringUtil.repNull(dayEndTime));
					rule.setSignTime(StringUtil.repNull(signTime));
					list.add(rule);
				}
			}
			
			returnStruct.setObj(list);
		}
		
		return returnStruct;
	}
	
	/**
	 * ruleId is left out of the request entirely when it is null, rather than sent as null. Only
	 * the status and message are returned.
	 */
	public NetInterfaceStatusDataStruct attendanceRuleListGetResult(String ruleId) {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		if (ruleId != null) {
			requestObject.put("ruleId", ruleId);
		}
		
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_GET_SIGN_GetResult, requestObject,
				responseObject);
		return returnStruct;
	}

	/**
	 * 签到签退上报
	 * @return
	 */
	public NetInterfaceStatusDataStruct signInOutInfo(List<AttendanceRuleBean> list) {
		// Uploads AttendanceRuleBean items under infoList/info. On success obj is the server's
		// "resultInfo".
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", list);
		requestObject.put("infoList", map);

		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_GET_SIGN_INFO, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			returnStruct.setObj(responseObject.get("resultInfo"));
		}

		return returnStruct;
	}
	
	/*获取考勤结果*/
	public NetInterfaceStatusDataStruct getAttendanceResult(String beginDate, String endDate) {
		// Requests attendance results between beginDate and endDate. Each individual result
		// becomes one AttendanceResultSearch that also carries its rule's and its schedule's
		// fields.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		
		requestObject.put("beginDate", beginDate);
		requestObject.put("endDate", endDate);

		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_ATTENDANCE_RESULT_GET, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			
			Map<String, AttendanceResultSearch> result = new LinkedHashMap<String, AttendanceResultSearch>();
			
			Object[] ruleObjs = (Object[]) responseObject.get("attendanceResult");
			if (ruleObjs != null && ruleObjs.length > 0) {
				for(Object rule : ruleObjs){
					String ruleName = (String)(((LinkedHashMap)rule).get("ruleName"));
					String signTime = (String)(((LinkedHashMap)rule).get("signTime"));
					
					// The rule and schedule levels are read as Map for their nested arrays and as
					// LinkedHashMap for their strings. Both casts rely on the parser producing
					// LinkedHashMap.
					Object[] schedules = (Object[]) ((Map)rule).get("scheduleInfo");
					if(schedules != null && schedules.length > 0){
						AttendanceResultSearch results = null;
						for(Object schedule : schedules){
							String scheduleName = (String)(((LinkedHashMap)schedule).get("scheduleName"));
							String dayStartTime = (String)(((LinkedHashMap)schedule).get("dayStartTime"));
							String dayEndTime = (String)(((LinkedHashMap)schedule).get("dayEndTime"));
							
							Object[] resultSchedules = (Object[]) ((Map)schedule).get("result");
							if(resultSchedules != null && resultSchedules.length > 0){
								for(Object resultSchedule : resultSchedules){
									String signType = (String)(((LinkedHashMap)resultSchedule).get("signType"));
									String signStatus = (String)(((LinkedHashMap)resultSchedule).get("signStatus"));
									String isArea = (String)(((LinkedHashMap)resultSchedule).get("isArea"));
									String locationDescription = (String)(((LinkedHashMap)resultSchedule).get("locationDescription"));
									String addTime = (String)(((LinkedHashMap)resultSchedule).get("addTime"));
									
									results = new AttendanceResultSearch();
									results.setRuleName(StringUtil.repNull(ruleName));
									results.setSignTime(StringUtil.repNull(signTime));
									results.setScheduleName(StringUtil.repNull(scheduleName));
									results.setDayStartTime(StringUtil.repNull(dayStartTime));
									results.setDayEndTime(StringUtil.repNull(dayEndTime));
									results.setSignType(StringUtil.repNull(signType));
									results.setSignStatus(StringUtil.repNull(signStatus));
									results.setIsArea(StringUtil.repNull(isArea));
									results.setLocationDescription(StringUtil.repNull(locationDescription));
									results.setAddTime(StringUtil.repNull(addTime));
									
									// Keys are signTime plus a space and a random UUID, so two
									// results with the same signTime never overwrite each other.
									// The LinkedHashMap keeps the reply's order.
									result.put(signTime + " " + UUID.randomUUID(), results);
								}
							}
						}
					}
				}
				// obj is set only when attendanceResult is non-empty. Even then it may be an empty
				// map if no rule had any results.
				returnStruct.setObj(result);
			}
		}
		return returnStruct;
	}
	
	/*上报电子拜访记录*/
	public NetInterfaceStatusDataStruct jobPlanRecordUpload(List<Visit_Record_UploadBean> list) {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", list);
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_visitRecordUpload_GET, requestObject,
				responseObject);

		return returnStruct;
	}
	
	/*手动上报 老版本拜访记录上报*/
	public NetInterfaceStatusDataStruct jobPlanRecordHandUpdate(List<Visit_Record_ManUploadBean> list) {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", list);
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_visitRecordManUpload, requestObject,
				responseObject);

		return returnStruct;
	}
	
	/*根据手机ID 获取 任务拜访记录列表 并入库*/
	public NetInterfaceStatusDataStruct getJobPlanRecord(String bd,String ed,JobPlanDbAdapter jobPlanDb) {
		// Fetches visit records for the range bd to ed, sent as one bean, and inserts each record
		// into jobPlanDb. obj is never set, so the records reach the caller only through the
		// database.
		List<JobPlanGet_Record_UploadBean> list = new ArrayList<JobPlanGet_Record_UploadBean>();
		JobPlanGet_Record_UploadBean bean = new JobPlanGet_Record_UploadBean();
		bean.setBeginDate(bd);
		bean.setEndDate(ed);
		list.add(bean);
		
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", list);
		requestObject.put("infoList", map);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_visitRecordGet_GET, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs = (Object[])responseObject.get("visitRecordGetList");
			if (objs != null && objs.length > 0) {
				JobPlanInfo jobPlanBean ;
				String isNormal = "";
				for(Object vo : objs){
					jobPlanBean = new JobPlanInfo();
					// visitDate is reformatted by DateUtil.getDateFormat_String; the begin and end
					// times are stored as sent.
					jobPlanBean.setVisitDate(DateUtil.getDateFormat_String((String)((LinkedHashMap)vo).get("visitDate")));//拜访日期
					jobPlanBean.setBeginTime((String) ((LinkedHashMap) vo).get("beginTime"));
					jobPlanBean.setEndTime((String) ((LinkedHashMap) vo).get("endTime"));
					jobPlanBean.setLongitude((String) ((LinkedHashMap) vo).get("longitude"));//经度
					jobPlanBean.setLatitude((String) ((LinkedHashMap) vo).get("latitude"));//纬度
					isNormal = (String) ((LinkedHashMap) vo).get("isnormal");
					jobPlanBean.setCustomer_complay((String) ((LinkedHashMap) vo).get("corpName"));//客户企业名称
					jobPlanBean.setCustomer_name((String) ((LinkedHashMap) vo).get("name"));//客户名称
					// 有上班或下班时间时按isnormal为"0"处理
					if (!StringUtil.isNull(jobPlanBean.getBeginTime()) || !StringUtil.isNull(jobPlanBean.getEndTime())) {
						isNormal = "0";
					}
					
					// The state is derived from isnormal. Any begin or end time forces isnormal to
					// "0". Then "0" maps to state "2" and anything else maps to "4". For example,
					// isnormal "1" with no times gives "4", while the same record with a begin
					// time gives "2".
					String jps = "";
					if("0".equals(isNormal.trim())){
						jps  = "2";
					}else{
						jps = "4";
					}
					jobPlanBean.setJobplan_state(jps);
					// Inserted records are marked as not yet reported.
					jobPlanBean.setIsreported("0");
					
					jobPlanDb.insertJobPlan(jobPlanBean);
				}
			}

		}
		return returnStruct;
	}
	
	/**
	 * 获取服务器时间
	 * @return
	 */
	public String getServerTime(){
		// Returns the server's "servertime" text when the status is "1", and "" otherwise.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_GET_SERVER_TIME, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			return (String)responseObject.get("servertime");
		}
		return "";
	}

	/**
	 * 产品下载
	 * 参数是要下载的目录的ID
	 * @param id
	 * @return
	 */
	public NetInterfaceStatusDataStruct productGet(String id) {
		// Downloads the products of group id. It replaces the local product table and updates
		// stored template attribute values and option visibility from each product's attributes.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		
		requestObject.put("groupid", id);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_productGet, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs2 = (Object[]) responseObject.get("infoList");
			if (objs2 != null && objs2.length > 0) {
				//删除所有产品
				ProductCatalogDbAdapter    productCatalogDbAdapters = (ProductCatalogDbAdapter) MyApplication.getInstance().dbAdapterManager
						.getDbAdapter("ProductCatalogDbAdapter");
				// The product table is wiped only when the reply is non-empty, so an empty reply
				// leaves earlier products in place.
				productCatalogDbAdapters.deleteProductTable();
				ArrayList<ProductDirectorytoProductBean> list = new ArrayList<ProductDirectorytoProductBean>();
				for (Object para : objs2) {
					ProductDirectorytoProductBean production = new ProductDirectorytoProductBean();
					String templateid = (String) ((LinkedHashMap) para).get("templateid");
					String productid = (String) ((LinkedHashMap) para).get("productid");
					String productname = (String) ((LinkedHashMap) para).get("productname");
					String pic = (String) ((LinkedHashMap) para).get("pic");
					
					String groupid = (String) ((LinkedHashMap) para).get("groupid");

					production.setTemplateid(templateid);
					production.setProductid(productid);
					production.setProductname(productname);
					production.setPicurl(pic);
					production.setGroupid(groupid);
					
					Object[] objs3 = (Object[]) ((LinkedHashMap) para).get("info");
					if (objs3 != null && objs3.length > 0) {
						for (Object attr : objs3) {
							ProductTemplatAttrBean model = new ProductTemplatAttrBean();
							model.setTemplateid(templateid);
							
							String key = (String) ((LinkedHashMap) attr).get("key");
							String keyvalue = (String) ((LinkedHashMap) attr).get("value");
							// A non-empty value is written to the stored template attribute with
							// this key through updateProductTemplatAttrKeyValue.
							if(!StringUtil.isNull(keyvalue)){
								productCatalogDbAdapters.updateProductTemplatAttrKeyValue(key, keyvalue);
							}
							Object[] objs4 = (Object[]) ((LinkedHashMap) attr).get("item");
							if(objs4 != null && objs4.length >0 ){
								ProductTemplatAttrOptionsBean optionmodel;
								for(Object at : objs4){
									optionmodel = new ProductTemplatAttrOptionsBean();
									optionmodel.setKey(key);
									
									String itemid = (String) ((LinkedHashMap) at).get("itemid");
									// Each non-empty itemid listed for the attribute marks that
									// stored option as shown with "1".
									if(!StringUtil.isNull(itemid)){
										productCatalogDbAdapters.updateProductTemplatAttrOptionIsshow(itemid,"1");
									}
								}
							}
						}
					}
					
					// Each product is saved after its attributes have been processed, and it is
					// also added to the list returned in obj.
					productCatalogDbAdapters.saveProduct(production);
					
					list.add(production);
				}
				returnStruct.setObj(list);
			}

		}
		return returnStruct;
	}

	/**
	 * 产品模板下载
	 * @return
	 */
	public NetInterfaceStatusDataStruct productTemplateGet() {
		// Downloads product templates and stores each one with its attributes and their options.
		// The template table is cleared first, but only when the reply is non-empty.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_productTemplateGet, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs1 = (Object[]) responseObject.get("infoList");
			if (objs1 != null && objs1.length > 0) {
				ProductCatalogDbAdapter    productCatalogDbAdapters = (ProductCatalogDbAdapter) MyApplication.getInstance().dbAdapterManager
						.getDbAdapter("ProductCatalogDbAdapter");
				productCatalogDbAdapters.deleteTemplateTable();//删除所有模板
				for (Object para : objs1) {
					ProductTemplatBean model = new ProductTemplatBean();
					String templateid = (String) ((LinkedHashMap) para).get("templateid");
					String templatename = (String) ((LinkedHashMap) para).get("templatename");
					String picneed = (String) ((LinkedHashMap) para).get("picneed");
					model.setTemplateid(templateid);
					model.setTemplatename(templatename);
					model.setPicneed(picneed);
					Object[] objs2 = (Object[]) ((LinkedHashMap) para).get("info");
					if (objs2 != null && objs2.length > 0) {
						for (Object attr : objs2) {
							ProductTemplatAttrBean model1 = new ProductTemplatAttrBean();
							model1.setTemplateid(templateid);
							
							String key = (String) ((LinkedHashMap) attr).get("key");
							model1.setKey(key);
							
							String keyname = (String) ((LinkedHashMap) attr).get("keyname");
							String typeid = (String) ((LinkedHashMap) attr).get("typeid");
							String ismust = (String) ((LinkedHashMap) attr).get("ismust");
							String hint = (String) ((LinkedHashMap) attr).get("hint");
							

							model1.setKeyname(keyname);
							model1.setTypeid(typeid);
							model1.setIsmust(ismust);
							model1.setHint(hint);
							
							Object[] objs3 = (Object[]) ((LinkedHashMap) attr).get("options");
							if(objs3 != null && objs3.length >0 ){
								ProductTemplatAttrOptionsBean attrOptionsBean;
								for(Object at : objs3){
									attrOptionsBean = new ProductTemplatAttrOptionsBean();
									attrOptionsBean.setKey(key);
									
									String itemid = (String) ((LinkedHashMap) at).get("itemid");
									String itemvalue = (String) ((LinkedHashMap) at).get("itemvalue");
									attrOptionsBean.setItemid(itemid);
									attrOptionsBean.setItemvalue(itemvalue);
									// Storage order is the options, then the attribute, then the
									// template. Each is tied to its parent by the key or template
									// id copied onto it.
									productCatalogDbAdapters.saveProductTemplatAttrOptions(attrOptionsBean);
								}
							}
							productCatalogDbAdapters.saveProductTemplatAttr(model1);
						}
					}
					productCatalogDbAdapters.saveProductTemplat(model);
				}
			}

		}
		return returnStruct;
	}

	/**
	 * 产品分类下载
	 * @return
	 */
	public NetInterfaceStatusDataStruct productGroupGet() {
		// Replaces the local product directory with the server's groups when the reply is
		// non-empty. selfnode, parentnode and productcount are stored as text, and no tree is
		// built here.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_productGroupGet, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			Object[] objs1 = (Object[]) responseObject.get("infoList");
			if (objs1 != null && objs1.length > 0) {
				ProductCatalogDbAdapter    productCatalogDbAdapters = (ProductCatalogDbAdapter) MyApplication.getInstance().dbAdapterManager
						.getDbAdapter("ProductCatalogDbAdapter");
				productCatalogDbAdapters.deleteProductDirTable();
				for (Object para : objs1) {
					ProductDirectoryBean production = new ProductDirectoryBean();
					String groupid = (String) ((LinkedHashMap) para).get("groupid");
					String groupname = (String) ((LinkedHashMap) para).get("groupname");
					String selfnode = (String) ((LinkedHashMap) para).get("selfnode");
					String parentnode = (String) ((LinkedHashMap) para).get("parentnode");
					
					String productcount = (String) ((LinkedHashMap) para).get("productcount");

					production.setProduct_groupid(groupid);
					production.setProduct_groupname(groupname);
					production.setProduct_selfnode(selfnode);
					production.setProduct_parentnode(parentnode);
					production.setProduct_productcount(productcount);
					productCatalogDbAdapters.saveProductDirectory(production);
					
				}
			}

		}
		return returnStruct;
	}

	/**
	 * 获取考勤规则
	 * @return
	 */
	public NetInterfaceStatusDataStruct attendanceRuleListGet() {
		// Reads the personnel attendance rule into an AttendanceSignOutBean. On success it is
		// always returned as obj, even when attendanceInfo is absent.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_attendanceRuleListGet, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			AttendanceSignOutBean AttendanceSignOutBean = new AttendanceSignOutBean();
			String todayIsAttendance = (String) responseObject.get("todayIsAttendance");
			AttendanceSignOutBean.todayIsAttendance = todayIsAttendance;//是否需要签到
			// attendanceInfo is a single object, so it is cast to a map rather than to an Object[]
			// as in the other replies.
			Map objs = (LinkedHashMap) ((LinkedHashMap) responseObject).get("attendanceInfo");
			if (objs != null && objs.size() > 0) {
				String ruleId = (String) ((LinkedHashMap) objs).get("ruleId");
				String ruleName = (String) ((LinkedHashMap) objs).get("ruleName");
				String needPic = (String) ((LinkedHashMap) objs).get("needPic");
				AttendanceSignOutBean.ruleId = ruleId;
				AttendanceSignOutBean.ruleName = ruleName;
				AttendanceSignOutBean.needPic = needPic;
				Object[] objs2 = (Object[]) ((LinkedHashMap) objs).get("ruleTime");
				if (objs2 != null && objs2.length > 0 ) {
					AttendanceSignOutRuleTime rst;
					for(Object o : objs2){//考勤时间列表
						rst = new AttendanceSignOutRuleTime();
						String timeId = (String) ((LinkedHashMap) o).get("time_id");
						String start_time = (String) ((LinkedHashMap) o).get("start_time");
						String end_time = (String) ((LinkedHashMap) o).get("end_time");
						rst.timeId = timeId;
						rst.start_time = start_time;
						rst.end_time = end_time;
						// ruleTimeList is created when the first time slot arrives, so it stays
						// null when the rule has no time slots.
						if(AttendanceSignOutBean.ruleTimeList == null ) AttendanceSignOutBean.ruleTimeList = new ArrayList<AttendanceSignOutRuleTime>();
						AttendanceSignOutBean.ruleTimeList.add(rst);
					}
				}
				objs2 = (Object[]) ((LinkedHashMap) objs).get("ruleAddr");
				if(objs2 != null && objs2.length > 0){//考勤地点列表
					for(Object o : objs2){
						
					}
				}
			}
			returnStruct.setObj(AttendanceSignOutBean);
		}
		return returnStruct;
	}
	
	/**
	 * 请求签到结果
	 * @return
	 */
	public NetInterfaceStatusDataStruct attendanceRuleUpload(String ruleId,String timeId,String signType,String longitude,String latitude,String picUrl){
		// Sends one sign record as a one-element list of AttendanceSignOutRuleTime under
		// infoList/info.
		List<AttendanceSignOutRuleTime> arrt = new ArrayList<AttendanceSignOutRuleTime>();
		AttendanceSignOutRuleTime rule = new AttendanceSignOutRuleTime();
		rule.ruleId = ruleId;
		rule.timeId = timeId;
		rule.signType = signType;
		rule.longitude = longitude;
		rule.latitude = latitude;
		rule.picUrl = picUrl;
		arrt.add(rule);
		
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", arrt);
		requestObject.put("infoList", map);

		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息 //personnelAttendanceResultInfoUpload
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_attendanceResultInfoUpload, requestObject,
				responseObject);
		// 失败时返回错误类型和超出距离
		if (returnStruct != null ) {
			// On any status other than "1", obj becomes a SignOutBean holding errorType and
			// outDistance, each set only when non-empty. On success no obj is set here.
			if(!"1".equals(returnStruct.getStatus())){
				SignOutBean signOutBean = new SignOutBean();
				String errorType_SignAction = (String) responseObject.get("errorType");//提示给使用者的信息
				String outDistance_SignAction = (String) responseObject.get("outDistance");
				if(!StringUtil.isNull(errorType_SignAction)){
					signOutBean.errorType = errorType_SignAction;
				}
				if(!StringUtil.isNull(outDistance_SignAction)){
					signOutBean.outDistance = outDistance_SignAction;
				}
				returnStruct.setObj(signOutBean);
			}
			

		}

		return returnStruct;
		
	}
	
	/**
	 * 请求签到异常结果
	 * @return
	 */
	public NetInterfaceStatusDataStruct attendanceRuleErrorInfoUpload(String ruleId,String timeId,String signType,String signStatus,String reason,String longitude,String latitude,String picUrl){
		// Sends an exceptional sign record, including its status and reason, in the same
		// one-element list shape as attendanceRuleUpload.
		List<AttendanceSignOutRuleTime> arrt = new ArrayList<AttendanceSignOutRuleTime>();
		AttendanceSignOutRuleTime rule = new AttendanceSignOutRuleTime();
		rule.ruleId = ruleId;
		rule.timeId = timeId;
		rule.signType = signType;
		rule.signStatus = signStatus;
		rule.reason = reason;
		rule.longitude = longitude;
		rule.latitude = latitude;
		rule.picUrl = picUrl;
		arrt.add(rule);
		
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("info", arrt);
		requestObject.put("infoList", map);

		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息 //personnelAttendanceResultErrorInfoUpload
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS + URL_attendanceResultErrorInfoUpload, requestObject,
				responseObject);
		returnStruct.setObj(returnStruct);

		return returnStruct;
		
	}
	
	/**
	 * 手机号认证
	 */
	public NetInterfaceStatusDataStruct mobileOpenAccount(String imei, String simid){
		// Checks the given imei and simid pair against the server, with phoneSystem fixed at "1".
		// Only the status and message are returned.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", imei);
		requestObject.put("simid", simid);
		requestObject.put("phoneSystem", "1");
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_MOBILE_OPEN_ACCOUNT, requestObject,
				responseObject);
		return returnStruct;
	}
	
	/**
	 * 手机注册码认证
	 */
	public NetInterfaceStatusDataStruct verifyRegistCode(String imei,String registCode){
		// Verifies a registration code for the given imei.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", imei);
		requestObject.put("verifyRegistCode",registCode );
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_VERIFY_REGIST_CODE, requestObject,
				responseObject);
		// The GPS-only flag is set from LOCATION_ABILITY_TYPE whatever the status. "2" turns it
		// on, and any other value turns it off, including a missing key after a failed call.
		String object = (String) responseObject.get("LOCATION_ABILITY_TYPE");
		if("2".equals(object)){
			//仅GPS定位
			OnlocContants.ONLY_GPS_LOC = true;
		}else{
			OnlocContants.ONLY_GPS_LOC = false;
		}
		return returnStruct;
	}
	
	/***
	 *   根据IMEI获取simid
	 */
	public NetInterfaceStatusDataStruct getSimidByimei(String imei){
		// On success obj is the whole response map, so callers read the SIM id and any other keys
		// from it directly.
		NetInterfaceStatusDataStruct returnStruct;
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", imei);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		returnStruct = callService(ADDRESS + URL_GET_SIMID_BY_IMEI, requestObject,
				responseObject);
		// 如果返回的状态值是1，那么活动成功，然后处理业务逻辑
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			returnStruct.setObj(responseObject);
		}

		return returnStruct;
	}
	
	/**
	 * 获取移动工号的属性（是否仅开启GPS定位）
	 */
	public NetInterfaceStatusDataStruct getLocationAbilityTypeByimei(){
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(
				ADDRESS+URL_GET_LOCATION_ABILITY_TYPE_BY_IMEI, requestObject,
				responseObject);
					
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {

			// Same GPS-only rule as verifyRegistCode, except that here the flag changes only on
			// status "1". obj is then the whole response map.
			String locationAbilityType = (String) responseObject.get("locationAbilityType");
			if(locationAbilityType != null&&"2".equals(locationAbilityType)){
				//只有GPS定位
				OnlocContants.ONLY_GPS_LOC = true;
			}else{
				OnlocContants.ONLY_GPS_LOC = false;
			}
			
			returnStruct.setObj(responseObject);
		}
		return returnStruct;
	}

	/***
	 *   手机开户时，获取核对的信息
	 *   simid 手机卡号
	 */
	public NetInterfaceStatusDataStruct getMobileRegStatus(String simid){
		// simid is passed through repNull. The response body is not passed back to the caller.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		requestObject.put("simid", StringUtil.repNull(simid));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_GET_MOBILEREGSTATUS, requestObject,
				responseObject);
		return returnStruct;
	}
	
	/**
	 * 经纬度转换公共接口
	 * @param imei
	 * @param longitude
	 * @param latitude
	 * @param inType
	 * @param outType
	 * @return
	 */
	public NetInterfaceStatusDataStruct transformLonLat(String imei,String longitude , String latitude,String inType,String outType){
		// The coordinates are logged before conversion. inType and outType are sent unchanged.
		LogUtil.debug(AppConstants.LOG_TAG, "转换前的经纬度=" + longitude + "," + latitude);
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", imei);

		// The pair is joined into one value, so "116.3" and "39.9" give "116.3,39.9". concat is
		// called on longitude, so it must be non-null.
		requestObject.put("lonlat", longitude.concat(",").concat(latitude));
		
		requestObject.put("inType", inType);
		requestObject.put("outType", outType);
		
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_LONGITUDE_LATITUDE_CODE, requestObject,
				responseObject);
		return returnStruct;
	}
	
	/**
	 * mobileStatus接口，上传WIFI、GPS和网络状态
	 * */
	public NetInterfaceStatusDataStruct uploadMobileStatus() {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		// Unlike the other requests, this one carries no IMEI, only the three DeviceUtils
		// connectivity checks and an empty locationRuleId.
		requestObject.put("wifi", DeviceUtils.checkWiFiActive(mcontext));
		requestObject.put("gps", DeviceUtils.checkGPSIsOpen(mcontext));
		requestObject.put("netStatus", DeviceUtils.checkNetworkConnected(mcontext));
		requestObject.put("locationRuleId", "");
	
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_MOBILE_STATUS, requestObject,
				responseObject);
		
		return returnStruct;
	}
	
	
	/**
	 * 上传授权开启或者关闭的定位数据
	 * @param status（提交授权的定位状态）
	 * @return
	 */
	public NetInterfaceStatusDataStruct mobileLocAuthUpload(String status) {
		// status is sent as "auth_loc". The reply is not parsed beyond its status and message.
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		requestObject.put("auth_loc", status);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();		
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_mobileLocAuthUpload, requestObject,
				responseObject);
		return returnStruct;
	}

	/**
	 * 获取远程定位授权开启或者关闭的定位开关
	 * @return
	 */
	public NetInterfaceStatusDataStruct mobileLocAuthGet() {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_mobileLocAuthGet, requestObject,
				responseObject);
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			// The switch value is returned through the message field, replacing the server's msg,
			// rather than through obj.
			returnStruct.setMessage((String) responseObject.get("loc_auth"));
		}
		return returnStruct;
	}

	/**
	 *获取远程定位日志上传请求
	 * @return
	 */
	public NetInterfaceStatusDataStruct mobileLocLogGet() {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_mobileLocLogGet, requestObject,
				responseObject);
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			// Each entry becomes a MobileLocLogBean with its id, SIM id, log type and fetch date.
			// obj stays unset when the list is missing or empty.
			Object[] objs = (Object[]) responseObject.get("mobileLocLogList");
			if (objs != null && objs.length > 0) {
				MobileLocLogBean mll ;
				List<MobileLocLogBean> mllList = new ArrayList<MobileLocLogBean>();
				for (Object para : objs) {
					mll = new MobileLocLogBean();
					String id = (String) ((LinkedHashMap) para).get("id");
					String simid = (String) ((LinkedHashMap) para).get("sim_id");
					String log_type = (String) ((LinkedHashMap) para).get("log_type");

					String fetch_date = (String) ((LinkedHashMap) para).get("fetch_date");

					mll.setLog_id(id);
					mll.setSim_id(simid);
					mll.setLog_type(log_type);
					mll.setFetch_date(fetch_date);

					mllList.add(mll);
				}
				returnStruct.setObj(mllList);
			}


		}
		return returnStruct;
	}

	/**
	 *上传日志上传结果
	 * @return
	 */
	public NetInterfaceStatusDataStruct mobileLocLogUploadStatus(List<MobileLocLogBean> list) {
		// Reports the fetch status and log path for each request. A null or empty list still sends
		// an infoList, just without "info".
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if(list != null && list.size() > 0){
			List<LinkedHashMap<String, Object>> objs = new ArrayList<LinkedHashMap<String, Object>>();
			LinkedHashMap<String, Object> info = null;
			for(MobileLocLogBean locationInfo : list){
				info = new LinkedHashMap<String, Object>();
				info.put("id", locationInfo.getLog_id());
				info.put("fetch_status", locationInfo.getFetch_status());
				// A null log path is sent as "" so that the entry always carries the key.
				info.put("log_path", locationInfo.getLog_path()!=null?locationInfo.getLog_path():"");
				objs.add(info);
			}
			map.put("info", objs);
		}
		requestObject.put("infoList", map);

		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();

		// 调用基础方法，返回一个数据结构，里面包括错误码及错误信息
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_mobileLocLogUploadStatus, requestObject,
				responseObject);
				
		return returnStruct;
	}
	
	/**
	 * 位置查询：account（本人手机号）查询企业 enterCode 中 toUsers 这些手机号的最新位置，obj 为 List&lt;LocInfo&gt;。
	 */
	public NetInterfaceStatusDataStruct positionInfoQuery(String account, String enterCode, String[] toUsers) {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		requestObject.put("account", account);
		requestObject.put("enterCode", enterCode);
		// A null toUsers is sent as an empty array rather than as null.
		requestObject.put("toUsers", toUsers == null ? new String[0] : toUsers);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_POSITION_INFO_QUERY, requestObject,
				responseObject);
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			// Type 0 marks these entries as latest positions; the two log queries pass 1.
			returnStruct.setObj(parseLocInfos((Object[]) responseObject.get("positionInfo"), 0));
		}
		return returnStruct;
	}

	/**
	 * 轨迹查询：empMobileNo 在 date（yyyyMMdd）这一天的位置记录，obj 为 List&lt;LocInfo&gt;（按时间先后，index 为序号）。
	 */
	public NetInterfaceStatusDataStruct positionLogQuery(String account, String enterCode, String empMobileNo,
			String date) {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		requestObject.put("account", account);
		requestObject.put("enterCode", enterCode);
		requestObject.put("empMobileNo", empMobileNo);
		requestObject.put("date", date);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_POSITION_LOG_QUERY, requestObject,
				responseObject);
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			// Both log queries read the "positionLog" key and tag their entries with type 1. index
			// keeps each entry's position in the reply.
			returnStruct.setObj(parseLocInfos((Object[]) responseObject.get("positionLog"), 1));
		}
		return returnStruct;
	}

	/**
	 * 轨迹明细：empMobileNo 在 date（yyyyMMdd）这一天某类（type）的位置记录，obj 为 List&lt;LocInfo&gt;。
	 */
	public NetInterfaceStatusDataStruct positionDetailLogQuery(String account, String userId, String empMobileNo,
			String date, String type) {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		requestObject.put("account", account);
		// The detail query sends userId where positionLogQuery sends enterCode, and adds the type
		// filter.
		requestObject.put("userId", userId);
		requestObject.put("empMobileNo", empMobileNo);
		requestObject.put("date", date);
		requestObject.put("type", type);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_POSITION_DETAIL_LOG_QUERY,
				requestObject, responseObject);
		if (returnStruct != null && "1".equals(returnStruct.getStatus())) {
			returnStruct.setObj(parseLocInfos((Object[]) responseObject.get("positionLog"), 1));
		}
		return returnStruct;
	}

	/**
	 * 取 simid 所在企业的通讯录（部门树），填入 org：enter_code、顶层部门、不在部门中的成员和全部成员。toMobiles 中的
	 * 号码在新的通讯录里标为选中。
	 */
	public NetInterfaceStatusDataStruct getDepTreeBySimid(String simid, Orgnization org, ArrayList<String> toMobiles) {
		LinkedHashMap<String, Object> requestObject = new LinkedHashMap<String, Object>();
		requestObject.put("imei", DeviceUtils.getIMEI(mcontext));
		requestObject.put("simid", simid);
		LinkedHashMap<String, Object> responseObject = new LinkedHashMap<String, Object>();
		NetInterfaceStatusDataStruct returnStruct = callService(ADDRESS + URL_GET_DEP_TREE_BY_SIMID, requestObject,
				responseObject);
		// org is refilled only on success and only when it is non-null. Otherwise it is left
		// untouched and obj stays unset.
		if (returnStruct != null && "1".equals(returnStruct.getStatus()) && org != null) {
			// enter_code is assigned before any parsing, because parseDept and parseMember copy it
			// into every department and member.
			org.enter_code = (String) responseObject.get("enterCode");
			// All three lists are cleared first, so a second call replaces the tree instead of
			// appending to it.
			org.depts.clear();
			org.members.clear();
			org.allMembers.clear();
			Object[] depts = (Object[]) responseObject.get("depts");
			if (depts != null) {
				for (Object d : depts) {
					org.depts.add(parseDept((LinkedHashMap) d, null, org, toMobiles));
				}
			}
			Object[] members = (Object[]) responseObject.get("members");
			if (members != null) {
				for (Object m : members) {
					// Top-level members get a null department. Every member, top-level or nested,
					// is also added to org.allMembers inside parseMember.
					org.members.add(parseMember((LinkedHashMap) m, null, org, toMobiles));
				}
			}
			returnStruct.setObj(org);
		}
		return returnStruct;
	}

	private DepartmentData parseDept(LinkedHashMap para, DepartmentData parent, Orgnization org,
			ArrayList<String> toMobiles) {
		// Builds one department, then recurses into its "depts" and "members", so the nesting
		// depth follows the reply. parent is null for top-level departments.
		DepartmentData dept = new DepartmentData();
		dept.deptid = (String) para.get("deptid");
		dept.parentid = (String) para.get("parentid");
		dept.enter_code = org.enter_code;
		// Name, abbreviation and sequence pass through repNull, while the ids and count are kept
		// as sent and may be null.
		dept.deptname = StringUtil.repNull((String) para.get("deptname"));
		dept.deptab = StringUtil.repNull((String) para.get("deptab"));
		dept.deptseq = StringUtil.repNull((String) para.get("deptseq"));
		dept.count = (String) para.get("count");
		dept.parentDept = parent;
		Object[] subDepts = (Object[]) para.get("depts");
		if (subDepts != null) {
			for (Object d : subDepts) {
				dept.depts.add(parseDept((LinkedHashMap) d, dept, org, toMobiles));
			}
		}
		Object[] members = (Object[]) para.get("members");
		if (members != null) {
			for (Object m : members) {
				dept.members.add(parseMember((LinkedHashMap) m, dept, org, toMobiles));
			}
		}
		return dept;
	}

	private MemberData parseMember(LinkedHashMap para, DepartmentData dept, Orgnization org,
			ArrayList<String> toMobiles) {
		// Fills one member and links it to dept when a department is given; top-level members keep
		// null department fields.
		MemberData member = new MemberData();
		member.empid = (String) para.get("empid");
		member.name = (String) para.get("name");
		member.mobile = (String) para.get("mobile");
		member.position = (String) para.get("position");
		member.email = (String) para.get("email");
		member.enter_code = org.enter_code;
		if (dept != null) {
			member.deptid = dept.deptid;
			member.deptname = dept.deptname;
			member.parentDept = dept;
		}
		// Members are added to allMembers here rather than by the callers, so allMembers collects
		// members from every level in parse order.
		org.allMembers.add(member);
		// A member whose mobile appears in toMobiles is selected. A member with no mobile, or a
		// call with a null toMobiles, selects nobody.
		if (toMobiles != null && member.mobile != null && toMobiles.contains(member.mobile)) {
			member.select(true);
		}
		return member;
	}

	private List<LocInfo> parseLocInfos(Object[] objs, int type) {
		// Maps each reply entry to a LocInfo in reply order. A null array gives an empty list
		// rather than null.
		List<LocInfo> list = new ArrayList<LocInfo>();
		if (objs == null) {
			return list;
		}
		for (int i = 0; i < objs.length; i++) {
			LinkedHashMap para = (LinkedHashMap) objs[i];
			LocInfo info = new LocInfo();
			info.empId = (String) para.get("empId");
			info.empName = (String) para.get("empName");
			info.empMobileNo = (String) para.get("empMobileNo");
			info.locationTime = (String) para.get("locationTime");
			info.locationType = (String) para.get("locationType");
			info.positionType = (String) para.get("positionType");
			info.poiName = (String) para.get("poiName");
			// Coordinates go through parseDouble, so missing or unparsable text becomes 0.
			info.longitude = parseDouble((String) para.get("longitude"));
			info.latitude = parseDouble((String) para.get("latitude"));
			info.formattedAddress = (String) para.get("formattedAddress");
			info.errorDesc = (String) para.get("errorDesc");
			info.locationNextTime = (String) para.get("locationNextTime");
			info.stayMinute = (String) para.get("stayMinute");
			info.onlineStatus = (String) para.get("onlineStatus");
			info.type = type;
			// index is the entry's position in the reply array, counting from 0.
			info.index = i;
			list.add(info);
		}
		return list;
	}

	private static double parseDouble(String value) {
		// Blank text gives 0, and " 116.3 " is trimmed and gives 116.3. Text such as "abc" throws
		// NumberFormatException, which is caught and gives 0.
		try {
			return StringUtil.isNull(value) ? 0d : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0d;
		}
	}

	/***
	 * 基础方法，实现服务的调用，请求参数转为JSON后发送
	 * 
	 * @param request
	 *            请求参数
	 * @param response
	 *            用于接收response标签下的返回数据
	 * @return 包含状态码及信息的数据结构
	 */
	private NetInterfaceStatusDataStruct callService(String urlString,
			Map<String, Object> request, Map<String, Object> response) {
		// Status codes set here: "2" for no network, an empty reply, a missing or empty "response"
		// object, or a parse failure. "-999" covers an exception while encrypting, sending or
		// decrypting. Otherwise the status is the server's "code", which callers compare with "1".
		NetInterfaceStatusDataStruct retStruct = new NetInterfaceStatusDataStruct();

		// 网络是否可用验证
		if (!(networkStatusCheck.isWifiConnected() || networkStatusCheck.isMobileConnected())) {
			retStruct.setStatus("2");
			retStruct.setMessage(mcontext
					.getString(R.string.sync_msg_no_network));
			return retStruct;
		} else {// 网络可用
				// http请求

			String namedType = "requestJson";
			// namedXML is the form body. It is first built as URL-encoded plain JSON, then
			// replaced by the encrypted form for URLs containing "true".
			String namedXML = "";
			String requestParams = "";
			try {
				// The request map is serialized by JsonCore.bean2Json, then URL-encoded as GBK
				// inside {"request": ...}.
				requestParams = JsonCore.bean2Json(request);
				namedXML = namedType + "={\"request\":"
						+ URLEncoder.encode(requestParams, "GBK") + "}";
			} catch (UnsupportedEncodingException e1) {
				// An encoding failure sets status "2" but does not return, so the call continues.
				// The message set here is kept if the reply later turns out empty.
				Analytics.reportError(mcontext, e1);
				retStruct.setStatus("2");
				retStruct.setMessage(mcontext
						.getString(R.string.tip_network_error));
			}
			
			
			// 按1000字符分段打印请求
			int loop;
			// Logs the JSON in 1000-character pieces. For example, 2500 characters give loop 3
			// with pieces 0–1000, 1000–2000 and 2000–2500. Exactly 2000 characters give 2 pieces,
			// and an empty string logs nothing.
			if (requestParams.length() % 1000 == 0) {
				loop = requestParams.length() / 1000;
			} else {
				loop = requestParams.length() / 1000 + 1;
			}
			for (int i = 0; i < loop; i++) {
				int beg = i * 1000;
				int end = (i + 1) * 1000;
				if (end > requestParams.length()) {
					end = requestParams.length();
				}
				LogUtil.debug(AppConstants.LOG_TAG, "reqSrc:" + loop + ":" + i + ":" + requestParams.substring(beg, end));
			}
			if (namedXML.length() % 1000 == 0) {
				loop = namedXML.length() / 1000;
			} else {
				loop = namedXML.length() / 1000 + 1;
			}
			LogUtil.debug(AppConstants.LOG_TAG, "url:" + urlString);
			String res = null;
			try {
				// 加密接口发送加密后的请求
				if(!StringUtils2.isEmpty(urlString) && urlString.indexOf("true") != -1){
					// Every URL built in this class contains "true", so this branch always
					// applies. The JSON is wrapped in {"request": ...} and encrypted with the app
					// secret using GBK, and the URL-encoded body built above is replaced.
					namedXML = namedType + "=" + 
							CryptoUtils.encrypt("{\"request\":" + requestParams + "}", OnconServiceClient.appSecret,"GBK");
				}
				// The body is sent as GBK bytes through the shared HttpPostCoreJava.
				res = httpPostCoreJava.sendPost(urlString,
						namedXML.getBytes("GBK"));
				
				if(!StringUtils2.isEmpty(res) && !StringUtils2.isEmpty(urlString) && urlString.indexOf("true") != -1){
					// A non-empty reply is trimmed and decrypted with the same secret. An empty
					// reply is logged as a failed encrypted response and then handled as empty
					// below.
					res = CryptoUtils.decrypt(res.trim(), OnconServiceClient.appSecret);
				}
				if(StringUtils2.isEmpty(res) && !StringUtils2.isEmpty(urlString) && urlString.indexOf("true") != -1){
					LogUtil.error(AppConstants.LOG_TAG, urlString+" 类型接口加密响应失败");
				}
			} catch (IllegalArgumentException e) {
				// Both catch blocks report the error and return "-999" at once, so no response
				// keys are filled.
				Analytics.reportError(mcontext, e);
				retStruct.setStatus("-999");
				retStruct.setMessage(mcontext
						.getString(R.string.tip_network_error));
				return retStruct;
			} catch (Exception e) {
				Analytics.reportError(mcontext, e);
				retStruct.setStatus("-999");
				retStruct.setMessage(mcontext
						.getString(R.string.tip_network_error));
				return retStruct;
			}
			if(res==null){
				// A null reply is replaced by the repNull result, so the length checks below have
				// a string to work on.
				res=StringUtil.repNull(res);
			}
			// 按1000字符分段打印响应
			if (res.length() % 1000 == 0) {
				loop = res.length() / 1000;
			} else {
				loop = res.length() / 1000 + 1;
			}
			for (int i = 0; i < loop; i++) {
				int beg = i * 1000;
				int end = (i + 1) * 1000;
				if (end > res.length()) {
					end = res.length();
				}
				LogUtil.debug(AppConstants.LOG_TAG, "res:" + loop + ":" + i + ":" + res.substring(beg, end));
			}

			// 判断该结果是否为空，可能由于服务器端无反应引起
			boolean isnetnull = StringUtil.isNetNull(res);
			// A reply that StringUtil.isNetNull rejects gives status "2". It keeps any message
			// already set by the encoding step, and otherwise uses the data-error text.
			if (isnetnull) {
				retStruct.setStatus("2");
				retStruct
						.setMessage(StringUtil.isNull(retStruct.getMessage()) ? mcontext
								.getString(R.string.tip_network_data_error)
								: retStruct.getMessage());
			} else {// 服务器端有反馈数据
				// 使用JSON工具类将返回的String解析成response标签下的对象

				LinkedHashMap<String, Object> demap = null;
				try {
					demap = (LinkedHashMap<String, Object>) JsonCore
							.getObject(res);
					// Only the "response" object is used; any other top-level keys in the reply
					// are dropped.
					LinkedHashMap<String, Object> resMap = (LinkedHashMap<String, Object>) demap
							.get("response");
					if (resMap == null || resMap.size()<=0) {
						// 服务器端没有返回此键
						retStruct.setStatus("2");
						retStruct.setMessage(mcontext
								.getString(R.string.tip_network_data_error));
					} else {

						// All response keys are copied into the caller's map before the status is
						// read. JSON arrays arrive as Object[] and objects as LinkedHashMap, which
						// is what the callers' casts expect.
						response.putAll(resMap);
						// code is cast to String and becomes the status, and msg is passed through
						// repNull to become the message.
						retStruct
								.setStatus((String) resMap
										.get("code"));
						retStruct.setMessage(StringUtil.repNull((String) resMap
								.get("msg")));
					}
				} catch (Exception e) {
					// Any parse or cast failure is logged and reported and becomes status "2" with
					// the data-error text. Keys already copied into response stay there.
					LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
					retStruct.setStatus("2");
					retStruct.setMessage(mcontext
							.getString(R.string.tip_network_data_error));
					Analytics.reportError(mcontext, e);
				}

			}

		}
		return retStruct;
	}

	public void close() {
		// callService sends every request through this helper, so call close only once this
		// instance is no longer used.
		this.httpPostCoreJava.close();
	}

	/**
	 * 生成客户接口的HTTP请求参数</br>
	 * 
	 * @param cust
	 *            :A CustomerInfo bean
	 * @return ArrayList<KeyValue> 序列化实体类
	 */
	private ArrayList<KeyValue> packCust2KV(CustomerInfo cust) {

		// Builds the key/value list that the add and update uploads send as infoList/info. Each
		// standard field is added only when its check passes, headPic is always present, and
		// custom attributes follow in index order.
		ArrayList<KeyValue> list = new ArrayList<KeyValue>();
		KeyValue kv;

		if (!StringUtil.isNull(cust.getName())) {
			kv = new KeyValue();
			kv.setKey("name");
			kv.setValue(cust.getName());
			list.add(kv);
		}
		if (!StringUtil.isNull(cust.getName())) {
			kv = new KeyValue();
			kv.setKey("corpAddress");
			kv.setValue(cust.getAddress());
			list.add(kv);
		}
		if (!StringUtil.isNull(cust.getCompany())) {
			kv = new KeyValue();
			kv.setKey("corpName");
			kv.setValue(cust.getCompany());
			list.add(kv);
		}
		if (!StringUtil.isNull(cust.getSim())) {
			kv = new KeyValue();
			kv.setKey("simId");
			kv.setValue(cust.getSim());
			list.add(kv);
		}
		// headPic is always sent: the Base64 text of the icon bytes when an icon is present,
		// otherwise an empty string.
		if (cust.getIconBy() != null) {
			kv = new KeyValue();
			kv.setKey("headPic");
			kv.setValue(Base64.encodeBytes(cust.getIconBy()));
			list.add(kv);
		} else {
			kv = new KeyValue();
			kv.setKey("headPic");
			kv.setValue("");
			list.add(kv);
		}
		if (!StringUtil.isNull(cust.getPost())) {
			kv = new KeyValue();
			kv.setKey("jobTitle");
			kv.setValue(cust.getPost());
			list.add(kv);
		}
		
		if (!StringUtil.isNull(cust.getTelephone())) {
			kv = new KeyValue();
			kv.setKey("corpTelephone");
			kv.setValue(cust.getTelephone());
			list.add(kv);
		}
		if (!StringUtil.isNull(cust.getEmail())) {
			kv = new KeyValue();
			kv.setKey("email");
			kv.setValue(cust.getEmail());
			list.add(kv);
		}
		if (!StringUtil.isNull(cust.getLongitude())) {
			kv = new KeyValue();
			kv.setKey("longitude");
			kv.setValue(cust.getLongitude());
			list.add(kv);
		}
		if (!StringUtil.isNull(cust.getLatitude())) {
			kv = new KeyValue();
			kv.setKey("latitude");
			kv.setValue(cust.getLatitude());
			list.add(kv);
		}
		if (!StringUtil.isNull(cust.getCustomNo())) {
			kv = new KeyValue();
			kv.setKey("customNo");
			kv.setValue(cust.getCustomNo());
			list.add(kv);
		}
		if (!StringUtil.isNull(cust.getProvince())) {
			kv = new KeyValue();
			kv.setKey("province");
			kv.setValue(cust.getProvince());
			list.add(kv);
		}
		if (!StringUtil.isNull(cust.getTrade())) {
			kv = new KeyValue();
			kv.setKey("trade");
			kv.setValue(cust.getTrade());
			list.add(kv);
		}
		if (!StringUtil.isNull(cust.getCustomType())) {
			kv = new KeyValue();
			kv.setKey("customType");
			kv.setValue(cust.getCustomType());
			list.add(kv);
		}
		
		// 自定义属性
		for (int i = 0; i < cust.getAttrLength(); i++) {
			// Custom attributes are sent without any check, even when the value is empty, using
			// each AttrInfo's _id as the key.
			kv = new KeyValue();
			kv.setKey(cust.getAttrInfo(i)._id);
			kv.setValue(cust.getAttrInfo(i).value);
			list.add(kv);
		}
		return list;
	}

	private ArrayList packTaskStatus(String[] statuStr) {
		// Wraps each status string in a TaskStatus for missionGet. Null or empty input gives an
		// empty list, never null.
		ArrayList<TaskStatus> list = new ArrayList<TaskStatus>();

		if (statuStr != null && statuStr.length > 0) {
			for (int i = 0; i < statuStr.length; i++) {
				TaskStatus ts = new TaskStatus();
				ts.setStaus(statuStr[i]);
				list.add(ts);
			}
		}
		return list;
	}
}
