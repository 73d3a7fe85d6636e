package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 报文的解析：解析失败或没有该键时返回 null（getString 返回 ""）。
 */
public class JsonUtils {

    /**
     * Only a top-level object parses, after trimming. An array, invalid text or null gives null
     * rather than an exception.
     */
    public static JSONObject parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text.trim());
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseJson(String text) {
        return parse(text);
    }

    public static JSONObject parseObject(String text) {
        return parse(text);
    }

    public static JSONObject toJSONObject(String text) {
        return parse(text);
    }

    public static JSONObject toJsonObject(String text) {
        return parse(text);
    }

    /**
     * Null when json is null or the key holds no object.
     */
    public static JSONObject getObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return getObject(json, key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        return getObject(json, key);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return getArray(json, key);
    }

    /**
     * Never null: an absent key or a JSON null gives "", and other values give their string form,
     * e.g. 5 gives "5".
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }
}
