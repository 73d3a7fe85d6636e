/*
 * Stores string values in the private "local" SharedPreferences file, grouped under an outer key
 * whose stored value is the text of a JSON object mapping item keys to values. Each call reads
 * that text, treats a missing or empty entry as "{}", parses it with org.json, and writers
 * serialize the changed object back and commit it. Results always come back as a small JSON object
 * string, either a "status" of "1" or "0" or a "value", "length" or "keys" field, so JSON errors
 * never reach the caller. The class keeps no data of its own; callers share one lazily created
 * instance and pass a Context on every call.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地存储工具类，操作本地文件
 *
 */


public class LocalFileUtil {

    /**
     * Lazily created shared instance; it holds no fields, so every caller sees the same behaviour.
     */
    private static LocalFileUtil localFileUtil;

    private LocalFileUtil() {
    }
    
    public static LocalFileUtil getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (localFileUtil == null) {
            synchronized (LocalFileUtil.class) {
                if (localFileUtil == null) {
                    localFileUtil = new LocalFileUtil();
                }
            }
        }
        return localFileUtil;
    }

    /**
     * 在本地存储一个键值对，同一个key（一个类），不同键值对，如果key、子key相同，会被覆盖。
     */
    public String setLocalItem(final Context ctx, final String key, final String itemKey, final String value) {
        JSONObject object = new JSONObject();
        // A null or empty outer key or item key gives status "0" without touching storage; a null
        // value is not rejected here.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(itemKey)) {
            try {
                object.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Mode 0 is Context.MODE_PRIVATE; every method uses the same "local" file, so they all
            // see one another's writes.
            SharedPreferences preferences = ctx.getSharedPreferences("local", 0);
            String s = preferences.getString(key, "{}");
            // clearLocalStore stores "" for a key, so an empty entry has to be read back as an
            // empty object rather than fail to parse.
            if (TextUtils.isEmpty(s)) {
                s = "{}";
            }
            try {
                // Stored text that is not a JSON object throws here, and the catch reports status
                // "0" with storage left unchanged.
                JSONObject o = new JSONObject(s);
                // Replaces any item under the same item key, e.g. stored {"a":"1"} with itemKey
                // "a" and value "2" becomes {"a":"2"}; org.json removes the mapping when value is
                // null.
                o.put(itemKey, value);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, o.toString());
                // commit() writes synchronously on the calling thread; status "1" depends only on
                // the JSON steps, not on the boolean commit() returns.
                editor.commit();
                object.put("status", "1");
            } catch (JSONException e) {
            	e.printStackTrace();
                try {
                    object.put("status", "0");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return object.toString();
    }

    /**
     * 取得本地存储的key下某个子key对应的值
     */
    public String getLocalItem(final Context ctx, final String key, final String itemKey) {
        JSONObject object = new JSONObject();
        // Invalid keys return {"value":""}, the same shape as a missing item, so callers cannot
        // tell the two apart.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(itemKey)) {
            try {
                object.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences preferences = ctx.getSharedPreferences("local", 0);
            String s = preferences.getString(key, "{}");
            if (TextUtils.isEmpty(s)) {
                s = "{}";
            }
            try {
                JSONObject o = new JSONObject(s);
                // JSONObject.get throws JSONException for an absent item key, which the catch
                // turns into an empty value; a stored empty string reads back the same way.
                String result = (String) o.get(itemKey);
                object.put("value", result);
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    object.put("value", "");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return object.toString();
    }

    public String removeLocalItem(final Context ctx, final String key, final String itemKey) {
        JSONObject object = new JSONObject();
        // Same key checks as setLocalItem; only the item key is dropped, other items under the
        // outer key remain.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(itemKey)) {
            try {
                object.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences preferences = ctx.getSharedPreferences("local", 0);
            String s = preferences.getString(key, "{}");
            if (TextUtils.isEmpty(s)) {
                s = "{}";
            }
            try {
                JSONObject o = new JSONObject(s);
                // Removing an absent item key changes nothing, yet the entry is still rewritten
                // and status "1" reported.
                o.remove(itemKey);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, o.toString());
                editor.commit();
                object.put("status", "1");
            } catch (JSONException e) {
            	e.printStackTrace();
                try {
                    object.put("status", "0");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return object.toString();
    }

    /**
     * Empties a whole group by writing "" instead of removing the preference; readers treat "" as
     * {}, so length then reads "0" and keys "[]".
     */
    public String clearLocalStore(final Context ctx, final String key) {
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            try {
                object.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences preferences = ctx.getSharedPreferences("local", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, "");
            editor.commit();
            try {
                object.put("status", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object.toString();
    }

    /**
     * Counts the items under the outer key, returned as a string: stored {"a":"1","b":"2"} gives
     * {"length":"2"}.
     */
    public String getLocalLength(final Context ctx, final String key) {
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            try {
                object.put("length", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences preferences = ctx.getSharedPreferences("local", 0);
            String s = preferences.getString(key, "{}");
            if (TextUtils.isEmpty(s)) {
                s = "{}";
            }
            try {
                JSONObject o = new JSONObject(s);
                object.put("length", o.length() + "");
            } catch (JSONException e) {
            	e.printStackTrace();
                try {
                    object.put("length", "0");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return object.toString();
    }

    /**
     * Returns the item keys as one string field, not a JSON array: stored {"a":"1","b":"2"} gives
     * keys "['a','b']", in the order JSONObject iterates them.
     */
    @SuppressWarnings("unchecked")
    public String getLocalAllKeys(final Context ctx, final String key) {
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            try {
                object.put("keys", "[]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences preferences = ctx.getSharedPreferences("local", 0);
            String s = preferences.getString(key, "{}");
            if (TextUtils.isEmpty(s)) {
                s = "{}";
            }
            try {
                JSONObject o = new JSONObject(s);
                Iterator<String> keys = o.keys();
                String temp;
                StringBuffer sb = new StringBuffer();
                sb.append("[");
                while (keys.hasNext()) {
                    temp = keys.next();
                    sb.append("'").append(temp).append("'");
                    // A comma is added only when another key follows, so the list has no trailing
                    // comma, and an empty group yields "[]".
                    if (keys.hasNext()) {
                        sb.append(",");
                    }
                }
                sb.append("]");
                object.put("keys", sb.toString());
            } catch (JSONException e) {
            	e.printStackTrace();
                try {
                    object.put("keys", "[]");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return object.toString();
    }

}
