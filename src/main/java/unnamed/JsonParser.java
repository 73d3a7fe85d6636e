package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads JSON text into JsonMap / JsonArray and writes them back.
 */
public class JsonParser {

    /**
     * Null for null, empty or blank text. A JsonException when the text is not valid JSON or its
     * top value is not an object, e.g. "[1]".
     */
    public static JsonMap parse(String text) {
        Object value = read(text);
        if (value == null) {
            return null;
        }
        if (!(value instanceof JsonMap)) {
            throw new JsonException("not a JSON object: " + text);
        }
        return (JsonMap) value;
    }

    public static JsonMap parseMap(String text) {
        return parse(text);
    }

    public static JsonMap parseObject(String text) {
        return parse(text);
    }

    /**
     * Same rules as parse, but the top value must be an array; "{}" throws.
     */
    public static JsonArray parseArray(String text) {
        Object value = read(text);
        if (value == null) {
            return null;
        }
        if (!(value instanceof JsonArray)) {
            throw new JsonException("not a JSON array: " + text);
        }
        return (JsonArray) value;
    }

    /**
     * JSONObject.wrap turns maps, collections and arrays into org.json values. When it gives null,
     * the value's String.valueOf form is used instead.
     */
    public static String toJSONString(Object value) {
        Object json = JSONObject.wrap(value);
        return json == null ? String.valueOf(value) : json.toString();
    }

    private static Object read(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            // nextValue reads one value only; text after it is not checked.
            return fromJson(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            // Wrapped so that callers see only JsonException, with the parser's cause kept.
            throw new JsonException(e.getMessage(), e);
        }
    }

    /** org.json values (and plain Maps / Collections) as JsonMap / JsonArray. */
    static Object toJsonValue(Object value) {
        if (value instanceof JsonMap || value instanceof JsonArray) {
            return value;
        }
        // Keys are taken as strings. The map's values are handed to JsonMap as they are, not
        // converted here.
        if (value instanceof Map) {
            return new JsonMap((Map<String, ?>) value);
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                array.add(toJsonValue(item));
            }
            return array;
        }
        return fromJson(value);
    }

    private static Object fromJson(Object value) {
        // JSON null becomes Java null, both as a map value and as an array item.
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            JsonMap map = new JsonMap();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Nested objects and arrays are converted recursively, so no org.json type is left
                // in the result.
                map.put(key, fromJson(object.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray source = (JSONArray) value;
            JsonArray array = new JsonArray();
            for (int i = 0; i < source.length(); i++) {
                array.add(fromJson(source.opt(i)));
            }
            return array;
        }
        // Strings, numbers and booleans pass through as org.json gives them.
        return value;
    }
}
