/*
 * Represents one group member as a user id plus a type, where "1" is member and "2" is external
 * user. It can be filled from a JSON object, and it converts to and from a single "id|type"
 * string.
 */
package com.ralreno.oncon.api;

import android.text.TextUtils;

import com.ralreno.core.util.Log;

import org.json.JSONObject;

import unnamed.StringUtils3;

/**
 * 对群组的成员表示类
 */
public class SIXmppGroupMember {

    /**
     * 外部用户
     */
    public final static String UserType_Customer = "2";
    /**
     * 会员
     */
    public final static String UserType_Member = "1";

    public final static String split = "|";
    /**
     * The escaped form is needed because String.split takes a regex, and a bare "|" would match
     * the empty string.
     */
    public final static String split4split = "\\|";
    /**
     * 用户Id或会员ID详见UserType属性
     */
    public String userJID = "";
    /**
     * 类型：1是会员；2是外部用户
     */
    public String userType = "";

    /**
     * For example, userJID "1001" and userType "1" give "1001|1".
     */
    public String parse2Str() {
        return StringUtils3.emptyIfNull(userJID) + split + StringUtils3.emptyIfNull(userType);
    }

    public void parseFromJson(JSONObject object) {
        try {
            // Only the part before "@" is kept, so "1001@host" becomes "1001"; a missing userType
            // defaults to external user.
            userJID = object.has("userJID") ? (object.getString("userJID").split("@")[0]) : "";
            userType = object.has("userType") ? object.getString("userType") : UserType_Customer;
        } catch (Throwable e) {
            Log.printStackTrace(e);
        }
    }

    public void parseFromStr(String str) {

        if (TextUtils.isEmpty(str)) {
            return;
        } else {
            String[] values = str.split(split4split);
            userJID = values[0];
            // A string with no type part defaults to member, unlike the JSON path, which defaults
            // to external user.
            userType = UserType_Member;

            if (values.length > 1) {
                userType = values[1];
            }
        }

    }
}
