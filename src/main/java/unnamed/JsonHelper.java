package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the JSON text a page passes into an org.json object; empty text gives an empty object.
 */
public class JsonHelper {
    public static JSONObject toJsonObject(String text) throws JSONException {
        // Null, empty or whitespace-only text gives an empty object; other invalid text throws
        // JSONException.
        if (text == null || text.trim().length() == 0) {
            return new JSONObject();
        }
        return new JSONObject(text);
    }
}
