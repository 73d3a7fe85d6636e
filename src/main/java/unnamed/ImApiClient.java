package unnamed;

import android.content.Context;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 聊天记录接口 (business API): a set of chat messages forwarded as one "chat record".
 * m1_msgrecord_upload stores the messages ({"list":[{"id","from","to","time","body"}]}, body the
 * raw message body) and answers {"status":"0","bizid"}; the result's data is the bizid.
 * m1_msgrecord_query answers the messages of a bizid in the same form; the result's data is the
 * List of SIXmppMessage rebuilt from their bodies.
 */
public class ImApiClient extends BaseApi {
    private static final String TYPE_UPLOAD = "m1_msgrecord_upload";
    private static final String TYPE_QUERY = "m1_msgrecord_query";
    private static final String VERSION = "1.0";

    public ImApiClient(Context context) {
        super(context);
    }

    /** Stores the messages as one record; the result's data is its bizid. */
    public ApiResult upload(Map<String, SIXmppMessage> messages) {
        JSONObject req = buildRequest(VERSION, TYPE_UPLOAD);
        try {
            req.put("username", StringUtils3.nullToEmpty(AccountManager.getInstance().getUsername()));
            JSONArray list = new JSONArray();
            if (messages != null) {
                for (SIXmppMessage m : messages.values()) {
                    JSONObject o = new JSONObject();
                    o.put("id", StringUtils3.nullToEmpty(m.id));
                    o.put("from", StringUtils3.nullToEmpty(m.from));
                    o.put("to", StringUtils3.nullToEmpty(m.to));
                    o.put("time", String.valueOf(m.time));
                    o.put("body", StringUtils3.nullToEmpty(m.textContent));
                    list.put(o);
                }
            }
            req.put("list", list);
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        ApiResult result = call(TYPE_UPLOAD, req);
        if ("0".equals(result.getStatus())) {
            result.setData(((JSONObject) result.getData()).optString("bizid"));
        }
        return result;
    }

    /** The messages of a record, oldest first. */
    public ApiResult queryMessageRecord(String bizId) {
        JSONObject req = buildRequest(VERSION, TYPE_QUERY);
        try {
            req.put("bizid", StringUtils3.nullToEmpty(bizId));
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        ApiResult result = call(TYPE_QUERY, req);
        if ("0".equals(result.getStatus())) {
            ArrayList<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();
            JSONArray list = ((JSONObject) result.getData()).optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    if (o == null) {
                        continue;
                    }
                    SIXmppMessage m = new SIXmppMessage();
                    m.id = o.optString("id");
                    m.from = o.optString("from");
                    m.to = o.optString("to");
                    try {
                        m.time = Long.parseLong(o.optString("time", "0"));
                    } catch (NumberFormatException e) {
                        m.time = 0;
                    }
                    m.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
                    OnconIMMessage.parseMsgBody(m, o.optString("body"));
                    messages.add(m);
                }
            }
            result.setData(messages);
        }
        return result;
    }

    private ApiResult call(String type, JSONObject req) {
        return parseResult(post(OnconServiceClient.buildCredentialUrl(
                OnconServiceClient.appCredentialUrl, type, VERSION), req.toString()));
    }
}
