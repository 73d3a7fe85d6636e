/*
 * Shared string map, created on the first getInstance call and kept until clear is called.
 */
package unnamed;

import java.util.HashMap;

public class StringStore {
    private static StringStore instance;

    private HashMap<String, String> values = new HashMap<String, String>();

    public static StringStore getInstance() {
        if (instance == null) {
            instance = new StringStore();
        }
        return instance;
    }

    private StringStore() {

    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * A missing key and a stored null both come back as an empty string, so callers cannot tell
     * them apart from an empty value.
     */
    public String get(String key) {
        String v = values.get(key);
        if (v == null) {
            v = "";
        }
        return v;
    }

    public void clear() {
        values.clear();
    }

}
