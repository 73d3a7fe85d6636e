/*
 * Builds JSON requests for sending SMS and MMS and for paging through send records, posts them
 * through post, and turns the JSON replies into SendResult or QueryResult objects. The static
 * baseUrl plus a path constant forms most endpoints, so baseUrl must be assigned before sendMms,
 * querySmsList or queryMmsList, which otherwise return at once. The record queries write their
 * parameters and parsed rows into the shared SmsSendSession singleton, which is where callers read
 * the rows. A status of "1" marks failure throughout.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageApi  {

	/**
	 * Shared server root for the path constants; sendSms and querySmsRecords never read it.
	 */
	public static String baseUrl;

    /**
     * Read by sendSms on every request, so it must be set before sending SMS.
     */
    public static String enterCode;

	public static String smsSendPath = "/mas/mas_page/smscenter/smsSend.do?method=sendClientMsg";

	public static String smsSendPathManage = "/masmanage/mas_page/smscenter/smsSend.do?method=sendClientMsg";

	public static String mmsSendPath = "/masmanage/mas_page/mmscenter/Mms.do?method=sendClientMsg";

	public static String smsListPath = "/masmanage/mas_page/smscenter/smsSend.do?method=sendClientMsgList";

	public static String mmsListPath = "/masmanage/mas_page/mmscenter/MmsSend.do?method=sendClientMsgList";

	public String apiVersion = "1.0";


	public String protocolVersion = "1.1";

	private Context context;
	
	private HttpPostClient httpClient;
	
	private NetworkChecker  networkHelper;
	
	
	public MessageApi (Context context) {
		this.context = context;
		httpClient = new HttpPostClient();
		networkHelper = new NetworkChecker(this.context);
	}
	


	public void release (){

	}
	
	
	
	
	/**
	 * Synchronous POST used by every request method, so it blocks its thread; SmsTaskRunner calls
	 * it from a worker thread. Besides the server reply it can return a localized no-network or
	 * empty-address message, which callers then pass to JSON parsing like a reply.
	 */
	private String post (String url, String body,int time) {
		// Gives up only when the network is neither available nor connecting, so a connection
		// still being set up is let through.
		if(!networkHelper.isNetworkAvailable()&&!networkHelper.isConnecting()){
		     LogUtil.info(AppConstants.LOG_TAG,
     	    		 MyApplication.getInstance().getResources().getString(R.string.network_disconnection));
			    return MyApplication.getInstance().getResources().getString(R.string.network_disconnection);
		}
		String result = "";
		// An empty url, or one equal to this fixed literal, takes the else branch and yields the
		// address-empty message.
		if(!TextUtils.isEmpty(url)&&!url.equals("B0q9Mon934TYmffcw9b1FFEJv3E7D3JS")){
			if(!url.startsWith("http://")&&!url.contains("http://")){
				url = "http://"+url;
			}
			
			  LogUtil.info(AppConstants.LOG_TAG, url);
				try {
					result  = httpClient.postBytes(url, body.getBytes("UTF-8"), time, "text/html;charset=UTF-8");
					
				} catch (UnsupportedEncodingException e) {
					 // Every Java platform must support UTF-8, so this branch is not expected to
					 // run; if it did, result would stay empty and become null below.
					 LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
					
				}
				// An empty reply is returned as null rather than as an empty string.
				if(StringUtils2.isEmpty(result)){
					result = null;
				}
		}else{
			result = MyApplication.getInstance().getResources().getString(R.string.net_address_is_empty);
		}
		return result;
	}
	
	
	

	/**
	 * 彩信发送
	 */
	public SendResult sendMms(String enterCode,String phone,String receiver,String subject,String msgContent,String image) {
		JSONObject json = new JSONObject();
		SendResult result = new SendResult();
		if (null == baseUrl || baseUrl.equals("")) return result;
		try {
			// Each request gets a fresh random id; the reply's id is copied back into the result.
			json.put("id", newRequestId());
			json.put("subject", subject);
			json.put("send_phone", phone);
			json.put("msgContent", msgContent);
	    	json.put("acceptors", receiver);
			json.put("image", image);
			json.put("enter_code",enterCode);

			String text;
 			text = json.toString();
 			 
				String url = baseUrl + mmsSendPath;
	             
				String response = post(url, text, 30*1000);
				if(StringUtils2.isEmpty(response)){
					result.setStatus("1");
				}else{
					JSONObject jb = JsonUtils.parseObject(response);
					if(jb==null){
						result.setStatus("1");
					}else{
						result.setId(JsonUtils.getString(jb,"id"));
						result.setStatus(JsonUtils.getString(jb,"status"));
						// getString throws JSONException when status is missing, and the catch
						// below turns that into status 1; errorMsg is copied only for status 1.
						if("1".equals(jb.getString("status"))){
							result.setErrorMsg(JsonUtils.getString(jb,"errorMsg"));
						}
					}
				}
			
		} catch (JSONException e) {
			result.setStatus("1");
		}
		return result;
	}
	
	


	/**
	 * 短信发送，企业编码取自静态字段 enterCode
	 */
	public SendResult sendSms(String enterCode,String phone,String receiver,String msgContent) {
		JSONObject json = new JSONObject();
		SendResult result = new SendResult();
		try {
			json.put("id", newRequestId());
			json.put("enter_code", MessageApi.enterCode);
			json.put("send_phone", phone);
	    	json.put("acceptors", receiver);
	    	json.put("msgContent", msgContent);

			String text;
 			text = json.toString();
 			
				// Posts to the fixed AppConstants.SMS_SEND_URL, so unlike sendMms it neither needs
				// nor checks baseUrl.
				String response = post(AppConstants.SMS_SEND_URL, text,30*1000);
				if(StringUtils2.isEmpty(response)){
					result.setStatus("1");
				}else{
					JSONObject jb = JsonUtils.parseObject(response);
					
					if(jb==null){
						result.setStatus("1");
					}else{
						result.setId(JsonUtils.getString(jb,"id"));
						result.setStatus(JsonUtils.getString(jb,"status"));
						if("1".equals(jb.getString("status"))){
							result.setErrorMsg(JsonUtils.getString(jb,"errorMsg"));
						}
					}
				}
			
		} catch (JSONException e) {
			result.setStatus("1");
		}
		return result;
	}


	/**
	 * 查询短信记录
	 */
	public SendResult querySmsList(String startTime,String endTime,int page,String send_phone,String enterCode) {

		SendResult result = new SendResult();
		if (null == baseUrl || baseUrl.equals("")) return result;
		// The query is written into the singleton before the request, under the setters as they
		// stand: name takes endTime, time takes enterCode, count takes page, content takes
		// send_phone and phone takes startTime.
		SmsSendSession mmsSendSession = SmsSendSession.getInstance();
		mmsSendSession.setName(endTime);
		mmsSendSession.setTime(enterCode);
		mmsSendSession.setCount(page);
		mmsSendSession.setContent(send_phone);
		mmsSendSession.setPhone(startTime);
		JSONObject json = new JSONObject();
		try {
			json.put("id", newRequestId());
			json.put("startTime", startTime);
			json.put("endTime", endTime);
			json.put("send_phone", send_phone);
			json.put("page", page);
			json.put("enter_code",enterCode);
			String text;
 			text = json.toString();
 			
				String url = baseUrl + smsListPath;
				
				String response = post(url,text,30*1000);
				if(StringUtils2.isEmpty(response)){
					result.setStatus("1");
				}else{
					JSONObject jb = JsonUtils.parseObject(response);
					if(jb==null){
						result.setStatus("1");
					}else{
						result.setId(JsonUtils.getString(jb,"id"));
						result.setStatus(JsonUtils.getString(jb,"status"));
						if("1".equals(jb.getString("status"))){
							result.setErrorMsg(JsonUtils.getString(jb,"errorMsg"));
						}else{
							// On success total goes to the session position and each data entry is
							// appended; nothing is cleared first, so rows from earlier calls
							// remain.
							mmsSendSession.setPosition(jb.getInt("total"));
							JSONArray jsonArr = jb.getJSONArray("data");
							int count =jsonArr.length();
							for(int i=0;i<count;i++){
								JSONObject jsonTemp  =  jsonArr.getJSONObject(i);
								SmsRecord data = new SmsRecord();
								// Rows are stored as: phone gets the formatted sendTime, name the
								// operator, content the content, time the sendNum.
								data.phone =formatDate(jsonTemp.getString("sendTime"));
								data.name = jsonTemp.getString("operator");
								data.content = new String(jsonTemp.getString("content").getBytes("utf-8"),"utf-8");
								data.time = jsonTemp.getString("sendNum");
								mmsSendSession.addItem(data);
							}
						}
					
					  }
					} 
		} catch (JSONException e) {
			// A missing key in the reply or in any row ends the loop here, leaving rows already
			// added in the session.
			result.setStatus("1");
			 LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	 /**
	  * Picks characters 0-3, 5-6 and 8-9 and ignores the rest, so "YYYY-MM-DD hh:mm" gives
	  * "YYYY年MM月DD日". Input shorter than 10 characters throws StringIndexOutOfBoundsException,
	  * which the callers do not catch.
	  */
	 private String formatDate(String sendTime) {
		        StringBuffer sp =new StringBuffer();
		        
		        sp.append(sendTime.substring(0,4)+"年");
		        sp.append(sendTime.substring(5,7)+"月");
		        sp.append(sendTime.substring(8,10)+"日");
		       
			return sp.toString();
		}



	/**
	 * 查询彩信记录
	 */
	public SendResult queryMmsList(String startTime,String endTime,int page,String send_phone,String enterCode) {

		SendResult result = new SendResult();
		if (null == baseUrl || baseUrl.equals("")) return result;
		SmsSendSession mmsSendSession = SmsSendSession.getInstance();
		mmsSendSession.setName(endTime);
		mmsSendSession.setTime(enterCode);
		mmsSendSession.setCount(page);
		mmsSendSession.setContent(send_phone);
		mmsSendSession.setPhone(startTime);
		JSONObject json = new JSONObject();
		try {
			json.put("id", newRequestId());
			json.put("startTime", startTime);
			json.put("endTime", endTime);
			json.put("send_phone", send_phone);
			json.put("page", page);
			json.put("enter_code",enterCode);
			String text;
 			text = json.toString();
 			
				String url = baseUrl + mmsListPath;
				
				String response = post(url,text,30*1000);
				if(StringUtils2.isEmpty(response)){
					result.setStatus("1");
				}else{
					
					JSONObject jb = JsonUtils.parseObject(new String(response.getBytes("utf-8"),"utf-8"));
					if(jb==null){
						result.setStatus("1");
					}else{
						result.setId(JsonUtils.getString(jb,"id"));
						result.setStatus(JsonUtils.getString(jb,"status"));
						if("1".equals(jb.getString("status"))){
							result.setErrorMsg(JsonUtils.getString(jb,"errorMsg"));
						}else{
							mmsSendSession.setPosition(jb.getInt("total"));
							JSONArray jsonArr = jb.getJSONArray("data");
							int count =jsonArr.length();
							// Rows build up across pages until 50 are held: with 48 held, 20 new
							// rows make 68, and the next successful page first clears those 68,
							// then adds its own.
							if(mmsSendSession.getSize()>=50){
								mmsSendSession.clear();
							}
							mmsSendSession.setPhone(startTime);
							mmsSendSession.setName(endTime);
							mmsSendSession.setCount(page);
							mmsSendSession.setContent(send_phone);
							mmsSendSession.setTime(enterCode);
							for(int i=0;i<count;i++){
								JSONObject jsonTemp  =  jsonArr.getJSONObject(i);
								SmsRecord data = new SmsRecord();
								data.phone =formatDate(jsonTemp.getString("sendTime"));
								data.name = jsonTemp.getString("operator");
								data.content = new String(jsonTemp.getString("content").getBytes("utf-8"),"utf-8");
								data.time = jsonTemp.getString("sendNum");
								mmsSendSession.addItem(data);
							}
						}
					
					  }
					} 
		} catch (JSONException e) {
			result.setStatus("1");
			 LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Takes the phone from AccountManager and the enter code from the application's account, posts
	 * to a fixed url, and returns rows in a SmsHistoryGroup instead of SmsSendSession. Status is
	 * unknown for an empty or unparseable reply, 1 with errorMsg for a server error, and 0
	 * otherwise.
	 */
	public QueryResult querySmsRecords(String startTime,String endTime,String currentPage){
		QueryResult result = new QueryResult();
		JSONObject json = new JSONObject();
		try {
			json.put("id", newRequestId());
			json.put("send_phone", AccountManager.getInstance().getPhone()); 
			json.put("startTime", startTime);
			json.put("endTime", endTime);
			json.put("page", currentPage);
			json.put("enter_code",MyApplication.getInstance().accountInfo.getEnterCode());
			String url = "http://api.example/sms/query";
			String response = post(url,json.toString(),30*1000);
			if(StringUtils2.isEmpty(response)){
				result.setStatus("unknown");
			}else{

				JSONObject jb = JsonUtils.parseObject(response);
				if(jb==null){
					result.setStatus("unknown");
				}else if("1".equals(jb.getString("status"))){
						result.setStatus("1");
						result.setErrorMsg(jb.getString("errorMsg"));
					}else{
						// Status 0 is set before data is read, so a JSONException below, such as a
						// missing data, total or pageNum key, leaves status 0 with no data set.
						result.setStatus("0");
						SmsHistoryGroup group = new SmsHistoryGroup();
						if(!StringUtils2.isEmpty(jb.getString("data"))){
							JSONArray jArray = JsonUtils.getJSONArray(jb, "data");
							if(jArray.length()>0){
								ArrayList<SmsHistoryRecord>  records = new ArrayList<SmsHistoryRecord>();
								
								for(int i=0;i<jArray.length();i++){
									SmsHistoryRecord record = new SmsHistoryRecord();
									JSONObject jObject = jArray.getJSONObject(i);
									// Only keys a row contains are copied; absent ones keep the
									// SmsHistoryRecord defaults.
									if(jObject.has("id")){
										record.id = jObject.getString("id");
									}
									
									if(jObject.has("source")){
										record.source = jObject.getString("source");
									}
									if(jObject.has("operator")){
										record.operator = jObject.getString("operator");
									}
									if(jObject.has("sendNum")){
										record.sendNum = jObject.getString("sendNum");
									}
									if(jObject.has("errorNum")){
										record.errorNum = jObject.getString("errorNum");
									}
									if(jObject.has("sendTime")){
										record.sendTime = jObject.getString("sendTime");
									}
									if(jObject.has("sendStatus")){
										record.sendStatus = jObject.getString("sendStatus");
									}
									
									if(jObject.has("content")){
										record.content = jObject.getString("content");
									}
									
									
									if(jObject.has("errorMsg")){
										record.errorMsg = jObject.getString("errorMsg");
									}
									records.add(record);
								}
								group.records = records;
							}
						}
						
						// The group fields are used as they stand: date carries total and title
						// carries pageNum.
						group.date = jb.getString("total");    
						group.title = jb.getString("pageNum");
						result.setData(group);
					}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	

	/**
	 * 生成一个交易请求号
	 * @return
	 */
	public int newRequestId() {
		Random rand = new Random();
		// nextInt(899999) yields 0 to 899998, so ids always have six digits, from 100000 to
		// 999998; a new Random per call gives no uniqueness.
		int randNum = rand.nextInt(899999) + 100000;
		return randNum;
	}

}
