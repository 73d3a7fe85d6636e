package com.ralreno.oncon.api.core.im.network;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.SIXmppVideoConfMemInfo;
import com.ralreno.oncon.api.core.im.core.IMConfig;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ResultHolder;

/**
 * IM平台的HTTP接口。每个请求是一个JSON报文
 * {"id":..,"version":"1.0","action":"request","type":<接口名>,"appid":..,...}，POST 到 IM 服务的接口地址；
 * 应答 {"status":"0",...}，status 为 "0" 表示成功。
 * 接口地址取 SERVER_URL；未设置时由 IM 域名（SIXmppAccout.domain）得出。
 */
public class NetInterface {

	/**
	 * 接口返回的状态值
	 */
	public static class STATUS {
		public static final int SUCCESS = 0;
		public static final int FAIL = 1;
		/** 网络或报文异常 */
		public static final int ERROR = -1;
	}

	/**
	 * IM 平台接口地址；为空时用 http://{SIXmppAccout.domain}:{PORT}/{PATH}
	 */
	public static String SERVER_URL = "";

	public static int PORT = 9090;

	public static String PATH = "plugins/onconservice/service";

	private static final String VERSION = "1.0";

	/**
	 * Applied separately to connecting and to each read, so a slow server can hold one call for
	 * well over 30 seconds in total.
	 */
	private static final int TIMEOUT = 30 * 1000;

	public static String getServerUrl() {
		if (!TextUtils.isEmpty(SERVER_URL)) {
			return SERVER_URL;
		}
		return "http://" + SIXmppAccout.domain + ":" + PORT + "/" + PATH;
	}

	// ------------------------------------------------------------------ 报文

	private JSONObject newRequest(String type) throws Exception {
		// Every request gets a fresh UUID as id. Fields put later under the same name replace
		// these header values, as appid does in urgent_notify and group_add.
		JSONObject req = new JSONObject();
		req.put("id", UUID.randomUUID().toString());
		req.put("version", VERSION);
		req.put("action", "request");
		req.put("type", type);
		// A null APPKEY is sent as an empty appid rather than left out.
		req.put("appid", IMConfig.getInstance().APPKEY == null ? "" : IMConfig.getInstance().APPKEY);
		return req;
	}

	/**
	 * 发送请求，返回应答报文；网络异常或应答不是JSON时为null
	 */
	private JSONObject post(JSONObject req) {
		HttpURLConnection conn = null;
		try {
			// A new connection for each request. It is always released in finally, whether the
			// call succeeds, fails or returns early.
			conn = (HttpURLConnection) new URL(getServerUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(req.toString().getBytes("UTF-8"));
			out.flush();
			out.close();
			// Any non-200 reply is treated like no reply: the body is not read and the caller gets
			// null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bas = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bas.write(buffer, 0, len);
			}
			in.close();
			// An empty or whitespace-only body gives null. A non-JSON body throws in the
			// JSONObject constructor and is logged and turned into null below.
			String res = new String(bas.toByteArray(), "UTF-8").trim();
			if (TextUtils.isEmpty(res)) {
				return null;
			}
			return new JSONObject(res);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, "NetInterface " + req.optString("type") + ": " + e.getMessage(), e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * @return 应答的status；没有应答时为 STATUS.ERROR
	 */
	private int status(JSONObject res) {
		// A null reply or a missing status gives ERROR (-1). A status of " 0 " gives 0. A
		// non-numeric status such as "ok" gives FAIL (1), the same value as a server status of 1.
		if (res == null || !res.has("status")) {
			return STATUS.ERROR;
		}
		try {
			return Integer.parseInt(res.optString("status").trim());
		} catch (NumberFormatException e) {
			return STATUS.FAIL;
		}
	}

	private static JSONArray toJSONArray(List<String> list) {
		// A null list becomes an empty array, so the field is always present in the request.
		JSONArray array = new JSONArray();
		if (list != null) {
			for (String s : list) {
				array.put(s);
			}
		}
		return array;
	}

	private static ArrayList<String> toList(JSONArray array) {
		// A null array gives an empty list. Elements go through optString, so non-string entries
		// appear as their text form.
		ArrayList<String> list = new ArrayList<String>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(array.optString(i));
			}
		}
		return list;
	}

	private static void putGroup(JSONObject obj, SIXmppGroupInfo group) throws Exception {
		obj.put("groupid", nvl(group.groupid));
		obj.put("name", nvl(group.name));
		obj.put("size", group.size);
		obj.put("groupImage", nvl(group.groupImage));
		obj.put("category", nvl(group.category));
		obj.put("place", nvl(group.place));
		obj.put("introduct", nvl(group.introduct));
		obj.put("roomtype", nvl(group.roomtype));
		obj.put("bizcode", nvl(group.bizcode));
		obj.put("biztype", nvl(group.biztype));
		obj.put("geo", nvl(group.geo));
		obj.put("dep_id", nvl(group.dep_id));
		obj.put("entercode", nvl(group.enterCode));
		obj.put("thdappid", nvl(group.thdappid));
		obj.put("thdroomid", nvl(group.thdroomid));
		obj.put("sys_target", nvl(group.sys_target));
		obj.put("creator", nvl(group.creator));
		obj.put("editor", nvl(group.editor));
		obj.put("owners", toJSONArray(group.owners));
		obj.put("members", toJSONArray(group.members));
	}

	/**
	 * 把应答中的群字段填入 group；没有的字段为 ""
	 */
	private static void readGroup(JSONObject obj, SIXmppGroupInfo group) {
		// groupid, size and count keep their current values when the field is absent. Every other
		// string field is reset to "". Owners and members are replaced only when the key is
		// present, so a reply without them leaves the previous lists.
		group.groupid = obj.optString("groupid", group.groupid == null ? "" : group.groupid);
		group.name = obj.optString("name", "");
		group.size = obj.optInt("size", group.size);
		group.count = obj.optInt("count", group.count);
		group.groupImage = obj.optString("groupImage", "");
		group.category = obj.optString("category", "");
		group.place = obj.optString("place", "");
		group.introduct = obj.optString("introduct", "");
		group.roomtype = obj.optString("roomtype", "");
		group.bizcode = obj.optString("bizcode", "");
		group.biztype = obj.optString("biztype", "");
		group.geo = obj.optString("geo", "");
		group.dep_id = obj.optString("dep_id", "");
		group.thdappid = obj.optString("thdappid", "");
		group.thdroomid = obj.optString("thdroomid", "");
		group.sys_target = obj.optString("sys_target", "");
		group.creator = obj.optString("creator", "");
		group.editor = obj.optString("editor", "");
		group.wspace_url = obj.optString("wspace_url", "");
		group.mspace_url = obj.optString("mspace_url", "");
		if (obj.has("owners")) {
			group.owners = toList(obj.optJSONArray("owners"));
		}
		if (obj.has("members")) {
			group.members = toList(obj.optJSONArray("members"));
		}
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 发一个接口请求：params 中的字段加到报文里
	 * 
	 * @return 应答报文，没有应答时为 null
	 */
	public JSONObject request(String type, JSONObject params) {
		try {
			JSONObject req = newRequest(type);
			// Params are copied after the header, so a params key named id, version, action, type
			// or appid replaces the header value.
			if (params != null) {
				JSONArray names = params.names();
				if (names != null) {
					for (int i = 0; i < names.length(); i++) {
						String name = names.getString(i);
						req.put(name, params.get(name));
					}
				}
			}
			return post(req);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return null;
		}
	}

	// ------------------------------------------------------------------ 消息

	/**
	 * 通过平台给一个或多个（逗号分隔）号码发消息
	 * 
	 * @return 0 成功
	 */
	public int m1_contact_p2p_send(String msgId, String from, String to, String content) {
		try {
			JSONObject req = newRequest("m1_contact_p2p_send");
			req.put("msgid", msgId);
			req.put("from", from);
			req.put("to", to);
			req.put("content", content);
			return status(post(req));
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.ERROR;
		}
	}

	/**
	 * 取平台上消息的处理状态（扩展消息报文的列表）
	 */
	public ArrayList<String> get_msg_status() {
		// An empty list on any failure, so callers cannot tell a failure from an empty result.
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONObject req = newRequest("get_msg_status");
			req.put("username", nvl(ConnectionManager.getInstance().getUsername()));
			// qrytime is the cursor from the last successful query. It moves only when the reply
			// succeeds and carries one, so a failed call repeats the same window next time.
			req.put("qrytime", nvl(MsgManager.getInstance().getMsgStatusLastQryTime()));
			JSONObject res = post(req);
			if (status(res) == STATUS.SUCCESS) {
				list.addAll(toList(res.optJSONArray("list")));
				if (res.has("qrytime")) {
					MsgManager.getInstance().setMsgStatusLastQryTime(res.optString("qrytime"));
				}
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return list;
	}

	/**
	 * 查询群消息的阅读状态
	 * 
	 * @return 状态JSON（readlist、noreadlist、urgentlist、sendlist），失败时为null
	 */
	public String query_groupmsg_state(String roomJID, String msgId) {
		try {
			JSONObject req = newRequest("query_groupmsg_state");
			req.put("groupid", roomJID);
			req.put("msgid", msgId);
			JSONObject res = post(req);
			if (status(res) == STATUS.SUCCESS) {
				JSONObject state = new JSONObject();
				// All four keys are always present in the result. A missing or non-array value
				// becomes [].
				String[] keys = { "readlist", "noreadlist", "urgentlist", "sendlist" };
				for (String key : keys) {
					state.put(key, res.has(key) && res.optJSONArray(key) != null ? res.optJSONArray(key) : new JSONArray());
				}
				return state.toString();
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return null;
	}

	/**
	 * 催办
	 * 
	 * @param type
	 *            "1" 单聊 "2" 群聊
	 * @return 结果文本为 status，"0" 成功
	 */
	public ResultHolder urgent_notify(String appid, String msgId, String content, String notificationType,
			String fromMobile, String toMobile, String entercode, String type) {
		ResultHolder holder = new ResultHolder();
		try {
			JSONObject req = newRequest("urgent_notify");
			// Replaces the appid that newRequest put in the header.
			req.put("appid", nvl(appid));
			req.put("msgid", nvl(msgId));
			req.put("content", nvl(content));
			req.put("notification_type", nvl(notificationType));
			req.put("from", nvl(fromMobile));
			req.put("to", nvl(toMobile));
			req.put("entercode", nvl(entercode));
			req.put("msgtype", nvl(type));
			JSONObject res = post(req);
			// The raw status string, or null when there was no reply or it had no status. An
			// exception leaves the holder untouched.
			holder.setText(res == null ? null : res.optString("status", null));
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return holder;
	}

	/**
	 * 上报终端信息（第三方推送的 appid 和 token）
	 */
	public int report_terminal_info(String appid, String username, String otherappid, String othertoken,
			String mobile) {
		try {
			JSONObject req = newRequest("report_terminal_info");
			req.put("appid", nvl(appid));
			req.put("username", nvl(username));
			req.put("otherappid", nvl(otherappid));
			req.put("othertoken", nvl(othertoken));
			req.put("mobile", nvl(mobile));
			req.put("os", "android");
			return status(post(req));
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.ERROR;
		}
	}

	// ------------------------------------------------------------------ 群

	/**
	 * 查询用户所在的群，结果放入 groups
	 */
	public int chatroom_query(String username, ArrayList<SIXmppGroupInfo> groups) {
		// Results are appended to groups, which is never cleared, and list entries that are not
		// objects are skipped. The reply's status is returned even when list is absent.
		try {
			JSONObject req = newRequest("chatroom_query");
			req.put("username", nvl(username));
			JSONObject res = post(req);
			int status = status(res);
			if (status == STATUS.SUCCESS) {
				JSONArray list = res.optJSONArray("list");
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject obj = list.optJSONObject(i);
						if (obj == null) {
							continue;
						}
						SIXmppGroupInfo group = new SIXmppGroupInfo();
						readGroup(obj, group);
						groups.add(group);
					}
				}
			}
			return status;
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.ERROR;
		}
	}

	/**
	 * 查询群资料和成员，填入 group
	 */
	public int chatroom_members_query(String groupid, SIXmppGroupInfo group) {
		return chatroom_members_query2(groupid, group, -1, -1);
	}

	/**
	 * 查询群资料和成员，填入 group
	 * 
	 * @param start
	 *            成员起始位置，小于0时不分页
	 * @param count
	 *            成员个数
	 */
	public int chatroom_members_query2(String groupid, SIXmppGroupInfo group, int start, int count) {
		// Set before the request so that group carries the id even when the query fails.
		group.groupid = groupid;
		try {
			JSONObject req = newRequest("chatroom_members_query");
			req.put("groupid", nvl(groupid));
			// With a negative start, neither start nor count is sent, so count is ignored then.
			if (start >= 0) {
				req.put("start", start);
				req.put("count", count);
			}
			JSONObject res = post(req);
			int status = status(res);
			if (status == STATUS.SUCCESS) {
				readGroup(res, group);
				// Restored because readGroup may replace it with the groupid from the reply.
				group.groupid = groupid;
			}
			return status;
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.ERROR;
		}
	}

	/**
	 * 建群
	 * 
	 * @return 平台分配的群ID，失败时为 ""
	 */
	public String group_add(SIXmppGroupInfo group, String appid, String username) {
		try {
			JSONObject req = newRequest("group_add");
			putGroup(req, group);
			// Replaces the header appid with the caller's value.
			req.put("appid", nvl(appid));
			req.put("username", nvl(username));
			JSONObject res = post(req);
			if (status(res) == STATUS.SUCCESS) {
				// A success reply without groupid also gives "", the same as a failure.
				return res.optString("groupid", "");
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return "";
	}

	/**
	 * Sends every group field, with "" for nulls, so the server gets the whole record and not just
	 * the changed fields.
	 */
	public int group_edit(SIXmppGroupInfo group) {
		try {
			JSONObject req = newRequest("group_edit");
			putGroup(req, group);
			return status(post(req));
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.ERROR;
		}
	}

	/**
	 * 申请加群
	 */
	public int group_join(SIXmppGroupJoinInfo info) {
		try {
			JSONObject req = newRequest("group_join");
			req.put("groupid", nvl(info.groupId));
			req.put("joiner", nvl(info.joiner));
			req.put("reason", nvl(info.joinReason));
			return status(post(req));
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.ERROR;
		}
	}

	/**
	 * 群主审核加群申请
	 */
	public int group_audit(SIXmppGroupJoinInfo info) {
		try {
			JSONObject req = newRequest("group_audit");
			req.put("groupid", nvl(info.groupId));
			req.put("joiner", nvl(info.joiner));
			req.put("auditor", nvl(info.auditor));
			req.put("operate_type", nvl(info.operateType));
			req.put("blacklist", info.blacklist);
			req.put("reject_reason", nvl(info.rejectReason));
			req.put("msgid", nvl(info.msgId));
			return status(post(req));
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.ERROR;
		}
	}

	/**
	 * 按名称搜索群
	 */
	public List<SIXmppGroupInfo> group_search(String name, int pageSize, int pageIndex, String username) {
		ArrayList<SIXmppGroupInfo> groups = new ArrayList<SIXmppGroupInfo>();
		try {
			JSONObject req = newRequest("group_search");
			req.put("name", nvl(name));
			req.put("pagesize", pageSize);
			req.put("pageindex", pageIndex);
			req.put("username", nvl(username));
			JSONObject res = post(req);
			if (status(res) == STATUS.SUCCESS) {
				JSONArray list = res.optJSONArray("list");
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject obj = list.optJSONObject(i);
						if (obj != null) {
							SIXmppGroupInfo group = new SIXmppGroupInfo();
							readGroup(obj, group);
							groups.add(group);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return groups;
	}

	/**
	 * 邀请成员入群
	 */
	public int chatroom_member_add(String groupid, String operator, ArrayList<String> members,
			ArrayList<String> rights) {
		try {
			JSONObject req = newRequest("chatroom_member_add");
			req.put("groupid", nvl(groupid));
			req.put("operator", nvl(operator));
			req.put("members", toJSONArray(members));
			req.put("rights", toJSONArray(rights));
			return status(post(req));
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.ERROR;
		}
	}

	/**
	 * 成员退群或被踢出群
	 */
	public int chatroom_leave(String groupid, String operator, String member) {
		try {
			JSONObject req = newRequest("chatroom_leave");
			req.put("groupid", nvl(groupid));
			req.put("operator", nvl(operator));
			req.put("member", nvl(member));
			return status(post(req));
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.ERROR;
		}
	}

	/**
	 * 解散群
	 * 
	 * @return 应答的status（"0" 成功），没有应答时为 null
	 */
	public String m1_chatroom_dissolution(String groupid, String authid) {
		try {
			JSONObject req = newRequest("m1_chatroom_dissolution");
			req.put("groupid", nvl(groupid));
			req.put("authid", nvl(authid));
			JSONObject res = post(req);
			// Unlike most calls, this returns the status text unparsed. null means no reply or no
			// status field.
			return res == null ? null : res.optString("status", null);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 设置群成员角色（owner 或 member）
	 */
	public int m1_chatroom_role_set(String groupid, String operator, String member, String role) {
		try {
			JSONObject req = newRequest("m1_chatroom_role_set");
			req.put("groupid", nvl(groupid));
			req.put("operator", nvl(operator));
			req.put("member", nvl(member));
			req.put("role", nvl(role));
			return status(post(req));
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.ERROR;
		}
	}

	/**
	 * 查询成员在群中的角色
	 * 
	 * @return 角色（owner、member），查询失败时为 ""
	 */
	public String check_chatroom_role(String groupid, String member) {
		try {
			JSONObject req = newRequest("check_chatroom_role");
			req.put("groupid", nvl(groupid));
			req.put("member", nvl(member));
			JSONObject res = post(req);
			if (status(res) == STATUS.SUCCESS) {
				return res.optString("role", "");
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return "";
	}

	// ------------------------------------------------------------------ 对讲、视频会议

	/**
	 * 查询用户正在进行的对讲，结果放入 threads
	 */
	public int talk_query(String username, ArrayList<SIXmppThreadInfo> threads) {
		try {
			JSONObject req = newRequest("talk_query");
			req.put("username", nvl(username));
			JSONObject res = post(req);
			int status = status(res);
			if (status == STATUS.SUCCESS) {
				JSONArray list = res.optJSONArray("list");
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject obj = list.optJSONObject(i);
						if (obj == null) {
							continue;
						}
						SIXmppThreadInfo thread = new SIXmppThreadInfo();
						thread.username = obj.optString("username", "");
						// Falls back to the username when no nickname is sent.
						thread.nickname = obj.optString("nickname", thread.username);
						// Only "1" maps to GROUP; any other or missing type is P2P.
						thread.type = "1".equals(obj.optString("type")) ? SIXmppThreadInfo.Type.GROUP
								: SIXmppThreadInfo.Type.P2P;
						thread.intercomMembers = toList(obj.optJSONArray("members"));
						// Without count, the size of the returned member list is used, e.g. 3
						// members give 3.
						thread.intercomCount = obj.optInt("count", thread.intercomMembers.size());
						threads.add(thread);
					}
				}
			}
			return status;
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
			return STATUS.ERROR;
		}
	}

	/**
	 * 查询用户参加的视频会议
	 */
	public ArrayList<SIXmppVideoConfInfo> m1_video_conf_query() {
		// An empty list both on failure and when there are no conferences.
		ArrayList<SIXmppVideoConfInfo> confs = new ArrayList<SIXmppVideoConfInfo>();
		try {
			JSONObject req = newRequest("m1_video_conf_query");
			req.put("username",
					nvl(ConnectionManager.getInstance().getUsername()));
			JSONObject res = post(req);
			if (status(res) == STATUS.SUCCESS) {
				JSONArray list = res.optJSONArray("list");
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject obj = list.optJSONObject(i);
						if (obj == null) {
							continue;
						}
						SIXmppVideoConfInfo conf = new SIXmppVideoConfInfo();
						conf.confno = obj.optString("confno", "");
						// mode and count are 0 when absent.
						conf.mode = obj.optInt("mode");
						conf.count = obj.optInt("count");
						JSONArray ml = obj.optJSONArray("ml");
						if (ml != null) {
							for (int j = 0; j < ml.length(); j++) {
								JSONObject m = ml.optJSONObject(j);
								if (m == null) {
									continue;
								}
								SIXmppVideoConfMemInfo mem = new SIXmppVideoConfMemInfo();
								mem.m = m.optString("m", "");
								mem.id = m.optString("id", "");
								// Defaults when absent: s is 1, f is 0.
								mem.s = m.optInt("s", 1);
								mem.f = m.optInt("f", 0);
								conf.ml.add(mem);
							}
						}
						confs.add(conf);
					}
				}
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		return confs;
	}
}
