package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JSON object as a Map (keys in their order), the form the Weex modules hand to a JSCallback and
 * put into intents. Nested objects and arrays are JsonMap and JsonArray; typed getters convert
 * as the page's loose JSON needs ("1" as a number, 1 as a string).
 */
public class JsonMap extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public JsonMap() {
        super();
    }

    /**
     * Values are converted by JsonParser.toJsonValue on the way in. A null map gives an empty
     * JsonMap.
     */
    public JsonMap(Map<String, ?> map) {
        super();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                put(entry.getKey(), JsonParser.toJsonValue(entry.getValue()));
            }
        }
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value instanceof String ? (String) value : JsonParser.toJSONString(value);
    }

    public JsonMap getJsonMap(String key) {
        Object value = get(key);
        // Like JsonArray, but a string value is also parsed as JSON. Wrapped or parsed results are
        // new objects and are not stored back.
        if (value == null || value instanceof JsonMap) {
            return (JsonMap) value;
        }
        if (value instanceof Map) {
            return new JsonMap((Map<String, ?>) value);
        }
        if (value instanceof String) {
            return JsonParser.parse((String) value);
        }
        throw new JsonException("not an object: " + key);
    }

    /** Same as getJsonMap. */
    public JsonMap getJSONObject(String key) {
        return getJsonMap(key);
    }

    /** Same as getJsonMap. */
    public JsonMap getMap(String key) {
        return getJsonMap(key);
    }

    public JsonArray getJsonArray(String key) {
        Object value = get(key);
        if (value == null || value instanceof JsonArray) {
            return (JsonArray) value;
        }
        // Any other Collection is copied element by element into a new array.
        if (value instanceof java.util.Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (java.util.Collection<?>) value) {
                array.add(JsonParser.toJsonValue(item));
            }
            return array;
        }
        if (value instanceof String) {
            return JsonParser.parseArray((String) value);
        }
        throw new JsonException("not an array: " + key);
    }

    public Integer getInteger(String key) {
        Object value = get(key);
        // Null or "" gives null, not 0.
        if (value == null || "".equals(value)) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // The text is parsed as a double and truncated: "3.9" gives 3, "-2.5" gives -2, and
            // "abc" throws JsonException.
            return (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            throw new JsonException("not a number: " + key, e);
        }
    }

    public int getIntValue(String key) {
        Integer value = getInteger(key);
        return value == null ? 0 : value;
    }

    public long getLongValue(String key) {
        Object value = get(key);
        if (value == null || "".equals(value)) {
            return 0L;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // Unlike getInteger, decimals are rejected: "3.5" throws here but gives 3 from
            // getIntValue.
            return Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            throw new JsonException("not a number: " + key, e);
        }
    }

    public byte getByteValue(String key) {
        // The narrowing cast wraps: 300 gives 44.
        return (byte) getIntValue(key);
    }

    public short getShortValue(String key) {
        // The narrowing cast wraps: 70000 gives 4464.
        return (short) getIntValue(key);
    }

    public double getDoubleValue(String key) {
        Object value = get(key);
        if (value == null || "".equals(value)) {
            return 0D;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            throw new JsonException("not a number: " + key, e);
        }
    }

    public float getFloatValue(String key) {
        return (float) getDoubleValue(key);
    }

    public Boolean getBoolean(String key) {
        Object value = get(key);
        if (value == null || "".equals(value)) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // A number counts as true only when its int value is 1: 2 is false, and 1.5 truncates
            // to 1 and is true.
            return ((Number) value).intValue() == 1;
        }
        String text = value.toString();
        // Only "true" (any case) or "1" is true; "yes" or "0" gives false.
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    public boolean getBooleanValue(String key) {
        Boolean value = getBoolean(key);
        // A missing or empty value reads as false.
        return value != null && value;
    }

    public String toJSONString() {
        return new JSONObject(this).toString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
