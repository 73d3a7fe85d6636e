/*
 * Holds an XMPP login, made of username, password and resource, plus a server domain, port and
 * conference domain that all instances share. getJSONString writes each string through
 * Md5Utils.encode under the keys a to g, and parseJSONString reads them back through
 * Md5Utils.decode. Only the keys present in the input are assigned. A parse error stops at the
 * failing key and keeps any values already set.
 */
package com.ralreno.oncon.api;

import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.Md5Utils;

public class SIXmppAccout {
    /**
     * These are static, so a parseJSONString call on any instance changes them for every account.
     */
    public static String domain = "im.messaging.example";
    public static int port = 5222;
    public static String conferenceDomain = "conference.im.messaging.example";

    private String username;
    private String password;
    public String resource = "";
    public boolean auth = false;
    public boolean hasRes = true;

    public SIXmppAccout() {
    }

    public SIXmppAccout(String username, String password,
                        boolean hasRes) {
        // This overload leaves resource at its default empty string.
        setAccoutInfo(username, password);
        this.hasRes = hasRes;
    }

    public void setAccoutInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void setAccoutInfo(String username, String password, String resource) {
        this.username = username;
        this.password = password;
        this.resource = resource;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getResouce() {
        return resource;
    }

    public String getIMNameInGroup() {
        // For example, username "u1" with resource "pc" gives "u1_pc", and an empty or null
        // resource gives "u1" alone.
        if (TextUtils.isEmpty(resource)) {
            return username;
        }
        return username + "_" + resource;
    }

    public String getJSONString() {
        // Stays empty if building the JSON throws.
        String json = "";
        try {
            JSONObject object = new JSONObject();
            object.put("a", Md5Utils.encode(username));
            object.put("b", Md5Utils.encode(password));
            object.put("c", Md5Utils.encode(resource));
            object.put("d", Md5Utils.encode(domain));
            // port and hasRes are stored as plain values without encoding.
            object.put("e", port);
            object.put("f", Md5Utils.encode(conferenceDomain));
            object.put("g", hasRes);

            json = object.toString();
        } catch (Exception e) {
        }
        return json;
    }

    public void parseJSONString(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Each key is optional, so a partial JSON updates only the fields it names.
            if (object.has("a")) {
                username = Md5Utils.decode(object.getString("a"));
            }
            if (object.has("b")) {
                password = Md5Utils.decode(object.getString("b"));
            }
            if (object.has("c")) {
                resource = Md5Utils.decode(object.getString("c"));
            }
            if (object.has("d")) {
                // This writes the shared static domain and not just this instance's data.
                domain = Md5Utils.decode(object.getString("d"));
            }
            if (object.has("e")) {
                port = object.getInt("e");
            }
            if (object.has("f")) {
                conferenceDomain = Md5Utils.decode(object.getString("f"));
            }
            if (object.has("g")) {
                hasRes = object.getBoolean("g");
            }

        } catch (Exception e) {
        }
    }
}
