/*
 * Keeps string values in the private "session" SharedPreferences file, where each outer key holds
 * the text of a JSON object of item keys and values. Each operation loads that text, uses "{}"
 * when it is missing or empty, edits or inspects the parsed object, and writers save it back with
 * a synchronous commit. Every method answers with a JSON object string: "status" "1" or "0", or a
 * "value", "length" or "keys" field, so parse failures are absorbed rather than thrown. One
 * stateless instance is shared, created on first use, and the Context comes with each call.
 */
package com.ralreno.core.util.js;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地存储工具类，操作SharedPreferences
 * 
 */

public class SessionUtil {

    /**
     * Shared instance, built on first getInstance; it has no fields, so sharing it carries no
     * state.
     */
    private static SessionUtil sessionUtil;

    private SessionUtil() {
    }
    
    public static SessionUtil getInstance() {
        // Checked once without the lock for speed and again inside it, so two threads that both
        // saw null still create only one.
        if (sessionUtil == null) {
            synchronized (SessionUtil.class) {
                if (sessionUtil == null) {
                    sessionUtil = new SessionUtil();
                }
            }
        }
        return sessionUtil;
    }

    public String setSessionItem(final Context ctx, final String key, final String itemKey, final String value) {
        JSONObject object = new JSONObject();
        // A null or empty key or item key fails with status "0" and no write; value itself may be
        // null.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(itemKey)) {
            try {
                object.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Mode 0 is Context.MODE_PRIVATE; all methods here share the "session" file, separate
            // from the "local" one.
            SharedPreferences preferences = ctx.getSharedPreferences("session", 0);
            String s = preferences.getString(key, "{}");
            // An entry blanked by clearSessionStore holds "", which is read as an empty object.
            if (TextUtils.isEmpty(s)) {
                s = "{}";
            }
            try {
                JSONObject o = new JSONObject(s);
                // Same item key overwrites: stored {"x":"1"} with itemKey "x" and value "3" is
                // saved as {"x":"3"}; a null value deletes the item instead.
                o.put(itemKey, value);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, o.toString());
                // Status "1" is set after commit() regardless of the boolean commit() returns;
                // only a JSONException, such as unparsable stored text, yields "0".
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

    public String getSessionItem(final Context ctx, final String key, final String itemKey) {
        JSONObject object = new JSONObject();
        // Bad keys give {"value":""}, identical to the answer for an item that is not stored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(itemKey)) {
            try {
                object.put("value", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences preferences = ctx.getSharedPreferences("session", 0);
            String s = preferences.getString(key, "{}");
            if (TextUtils.isEmpty(s)) {
                s = "{}";
            }
            try {
                JSONObject o = new JSONObject(s);
                // An absent item key makes get throw JSONException, caught below as an empty
                // value.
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

    public String removeSessionItem(final Context ctx, final String key, final String itemKey) {
        JSONObject object = new JSONObject();
        // Bad keys give status "0"; otherwise only this item key is removed from the group.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(itemKey)) {
            try {
                object.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences preferences = ctx.getSharedPreferences("session", 0);
            String s = preferences.getString(key, "{}");
            if (TextUtils.isEmpty(s)) {
                s = "{}";
            }
            try {
                JSONObject o = new JSONObject(s);
                // No error if the item is absent; the group is rewritten unchanged and "1"
                // reported.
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
     * Blanks the whole group by storing "" under the key; later reads see an empty object, so the
     * length reads "0".
     */
    public String clearSessionStore(final Context ctx, final String key) {
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            try {
                object.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences preferences = ctx.getSharedPreferences("session", 0);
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
     * Item count as a string: stored {"x":"1","y":"2","z":"3"} gives {"length":"3"}; bad keys or
     * unparsable text give "0".
     */
    public String getSessionLength(final Context ctx, final String key) {
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            try {
                object.put("length", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences preferences = ctx.getSharedPreferences("session", 0);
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
     * Builds the key list as one quoted string, e.g. stored {"x":"1","y":"2"} gives keys
     * "['x','y']" in JSONObject iteration order; an empty group or bad key gives "[]".
     */
    @SuppressWarnings("unchecked")
    public String getSessionAllKeys(final Context ctx, final String key) {
        JSONObject object = new JSONObject();
        if (TextUtils.isEmpty(key)) {
            try {
                object.put("keys", "[]");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences preferences = ctx.getSharedPreferences("session", 0);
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
                    // The separator goes in only before a following key, so there is never a
                    // trailing comma.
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
