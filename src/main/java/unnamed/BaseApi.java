package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 业务接口的基础：报文头 {"id","version","action":"request","type"}，POST 到接口地址，
 * 应答 {"status":"0","desc":..,...} 解析为 ApiResult（data 为整个应答）。
 */
public class BaseApi {

    private static final int TIMEOUT = 30 * 1000;
    private static final String CONTENT_TYPE = "text/plain;charset=UTF-8";
    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis());

    protected Context context;

    public BaseApi(Context context) {
        this.context = context;
    }

    /** 请求 id */
    public String generateId() {
        return String.valueOf(SEQUENCE.incrementAndGet());
    }

    public String nextRequestId() {
        return generateId();
    }

    /** 报文头 */
    public JSONObject buildRequest(String version, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", generateId());
            json.put("version", version);
            json.put("action", "request");
            json.put("type", type);
        } catch (JSONException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
        return json;
    }

    /** 报文加上字段：参数为 键, 值, 键, 值…（值为 null 时为 ""） */
    public static JSONObject putFields(JSONObject request, Object... fields) throws JSONException {
        for (int i = 0; i + 1 < fields.length; i += 2) {
            request.put(String.valueOf(fields[i]), fields[i + 1] == null ? "" : fields[i + 1]);
        }
        return request;
    }

    /** 报文头（子类在此加上自己的公共参数） */
    public JSONObject buildParams(String version, String type) {
        return buildBaseParams(version, type);
    }

    public JSONObject buildBaseParams(String version, String type) {
        return buildRequest(version, type);
    }

    public JSONObject createRequest(String version, String type) {
        return buildRequest(version, type);
    }

    public JSONObject newRequest(String version, String type) {
        return buildRequest(version, type);
    }

    public JSONObject newGoodsRequest(String version, String type) {
        return buildRequest(version, type);
    }

    public JSONObject createEnterRequest(String version, String type) {
        return buildRequest(version, type);
    }

    public JSONObject createRightRequest(String version, String type) {
        return buildRequest(version, type);
    }

    public JSONObject buildPublicAccountRequest(String version, String type) {
        return buildRequest(version, type);
    }

    public JSONObject buildUserRequest(String version, String type) {
        return buildRequest(version, type);
    }

    /** POST 报文，返回应答；网络异常时为 null */
    public String post(String url, String body) {
        return sendRequest(url, body, 1, CONTENT_TYPE);
    }

    public String postRequest(String url, String body) {
        return post(url, body);
    }

    /** POST 报文，连接和读取各最多等 timeout 毫秒；网络异常时为 null */
    public String post(String url, String body, int timeout) {
        return send(url, body, CONTENT_TYPE, timeout);
    }

    /** POST 报文，失败时最多重试到 tries 次 */
    public String sendRequest(String url, String body, int tries, String contentType) {
        cancelled = false;
        String result = null;
        for (int i = 0; i < Math.max(1, tries) && result == null && !cancelled; i++) {
            result = send(url, body, contentType, TIMEOUT);
        }
        return cancelled ? null : result;
    }

    /** 正在进行的请求（cancel 时断开） */
    private volatile HttpURLConnection current;
    private volatile boolean cancelled;

    /** 取消正在进行的请求：断开连接，请求返回 null，不再重试 */
    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = current;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private String send(String url, String body, String contentType, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            current = conn;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.flush();
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            return new String(bos.toByteArray(), "UTF-8").trim();
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, url + ": " + e.getMessage(), e);
            return null;
        } finally {
            current = null;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 应答转为 ApiResult：status、desc 和整个应答；没有应答或不是 JSON 时 status 为 "1" */
    public ApiResult parseResult(String response) {
        ApiResult result = new ApiResult();
        JSONObject json = JsonUtils.parse(response);
        if (json == null || json.isNull("status")) {
            result.setStatus("1");
            return result;
        }
        result.setStatus(json.optString("status"));
        result.setDescription(json.optString("desc", ""));
        result.setData(json);
        return result;
    }

    public ApiResult parseResponse(String response) {
        return parseResult(response);
    }
}
