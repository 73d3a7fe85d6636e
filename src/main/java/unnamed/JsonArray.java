package unnamed;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * A JSON array as a List; objects in it are JsonMap, arrays JsonArray.
 */
public class JsonArray extends ArrayList<Object> {
    private static final long serialVersionUID = 1L;

    public JsonMap getJsonMap(int index) {
        Object value = get(index);
        // Null stays null, and a plain Map is wrapped in a new JsonMap, so edits to it do not
        // reach the stored value. Any other value throws.
        if (value == null || value instanceof JsonMap) {
            return (JsonMap) value;
        }
        if (value instanceof Map) {
            return new JsonMap((Map<String, ?>) value);
        }
        throw new JsonException("not an object at " + index);
    }

    /** Same as getJsonMap. */
    public JsonMap getMap(int index) {
        return getJsonMap(index);
    }

    public String getString(int index) {
        Object value = get(index);
        // Non-string values come back as JSON text made by JsonParser.
        return value == null ? null : value instanceof String ? (String) value : JsonParser.toJSONString(value);
    }

    public String toJSONString() {
        return new JSONArray(this).toString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
