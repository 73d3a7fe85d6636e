package com.ralreno.oncon.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.oncon.application.MyApplication;

import unnamed.AccountManager;

/**
 * 账号信息。
 * getInstance() 是当前登录的账号（与 AccountManager.getInstance() 是同一个对象），它的值保存在
 * SharedPreferences "account_data" 中，重启后仍在；new 出来的对象只是一条账号记录，不保存。
 */
public class AccountData {

    private static final String PREFS_NAME = "account_data";

    private static AccountManager instance;

    protected String username = "";
    protected String password = "";
    /** 国家码，如 0086 */
    protected String nationalNumber = "0086";
    /** 绑定的手机号 */
    protected String bindphonenumber = "";
    protected String bindemail = "";
    /** "0"：尚未同步过 */
    protected String lasttime = "0";
    protected String lastlogintime = "";
    /** 0：手机号登录，1：工号登录 */
    protected String loginType = "0";
    protected String accountType = "";
    protected String workName = "";
    protected String imUsername = "";
    protected String imPassword = "";
    protected String sipUsername = "";
    protected String sipPassword = "";
    protected String sessionId = "";
    protected String onconUuid = "";
    protected String tags = "";
    protected String photoTimestamp = "";
    protected String syncTime = "";
    protected String syncFlag = "";
    protected String lastCleanTime = "";
    protected String retainMsgMode = "";
    protected String skinName = "";
    protected String skinVersion = "";
    protected String enterpriseId = "";
    protected String checkTime = "";
    protected String chioceItem = "";
    protected String confId = "";
    protected String confPass = "";
    protected String extraParam1 = "";
    protected String extraParam2 = "";

    public AccountData() {
    }

    /** 当前登录的账号 */
    public static AccountData getInstance() {
        return current();
    }

    protected static synchronized AccountManager current() {
        if (instance == null) {
            AccountManager account = new AccountManager();
            ((AccountData) account).load();
            instance = account;
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void load() {
        SharedPreferences sp = prefs();
        username = sp.getString("username", username);
        password = sp.getString("password", password);
        nationalNumber = sp.getString("nationalNumber", nationalNumber);
        bindphonenumber = sp.getString("bindphonenumber", bindphonenumber);
        bindemail = sp.getString("bindemail", bindemail);
        lasttime = sp.getString("lasttime", lasttime);
        lastlogintime = sp.getString("lastlogintime", lastlogintime);
        loginType = sp.getString("loginType", loginType);
        accountType = sp.getString("accountType", accountType);
        workName = sp.getString("workName", workName);
        imUsername = sp.getString("imusername", imUsername);
        imPassword = sp.getString("impassword", imPassword);
        sipUsername = sp.getString("sipusername", sipUsername);
        sipPassword = sp.getString("sippassword", sipPassword);
        sessionId = sp.getString("sessionId", sessionId);
        onconUuid = sp.getString("onconuuid", onconUuid);
        tags = sp.getString("tag", tags);
        photoTimestamp = sp.getString("timestamp", photoTimestamp);
        syncTime = sp.getString("syncTime", syncTime);
        syncFlag = sp.getString("syncFlag", syncFlag);
        lastCleanTime = sp.getString("lastCleanTime", lastCleanTime);
        retainMsgMode = sp.getString("retainMsgMode", retainMsgMode);
        skinName = sp.getString("skinName", skinName);
        skinVersion = sp.getString("skinVersion", skinVersion);
        enterpriseId = sp.getString("enterpriseId", enterpriseId);
        checkTime = sp.getString("checkTime", checkTime);
        chioceItem = sp.getString("chioceItem", chioceItem);
        confId = sp.getString("confId", confId);
        confPass = sp.getString("confPass", confPass);
        extraParam1 = sp.getString("extraParam1", extraParam1);
        extraParam2 = sp.getString("extraParam2", extraParam2);
    }

    /** 当前账号的值变化后写入 SharedPreferences */
    protected void save() {
        if (this != instance) {
            return;
        }
        prefs().edit()
                .putString("username", username)
                .putString("password", password)
                .putString("nationalNumber", nationalNumber)
                .putString("bindphonenumber", bindphonenumber)
                .putString("bindemail", bindemail)
                .putString("lasttime", lasttime)
                .putString("lastlogintime", lastlogintime)
                .putString("loginType", loginType)
                .putString("accountType", accountType)
                .putString("workName", workName)
                .putString("imusername", imUsername)
                .putString("impassword", imPassword)
                .putString("sipusername", sipUsername)
                .putString("sippassword", sipPassword)
                .putString("sessionId", sessionId)
                .putString("onconuuid", onconUuid)
                .putString("tag", tags)
                .putString("timestamp", photoTimestamp)
                .putString("syncTime", syncTime)
                .putString("syncFlag", syncFlag)
                .putString("lastCleanTime", lastCleanTime)
                .putString("retainMsgMode", retainMsgMode)
                .putString("skinName", skinName)
                .putString("skinVersion", skinVersion)
                .putString("enterpriseId", enterpriseId)
                .putString("checkTime", checkTime)
                .putString("chioceItem", chioceItem)
                .putString("confId", confId)
                .putString("confPass", confPass)
                .putString("extraParam1", extraParam1)
                .putString("extraParam2", extraParam2)
                .apply();
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /** 把另一条账号记录的值拷到本账号 */
    public void copyFrom(AccountData other) {
        if (other == null || other == this) {
            return;
        }
        username = other.username;
        password = other.password;
        nationalNumber = other.nationalNumber;
        bindphonenumber = other.bindphonenumber;
        bindemail = other.bindemail;
        lasttime = other.lasttime;
        lastlogintime = other.lastlogintime;
        loginType = other.loginType;
        accountType = other.accountType;
        workName = other.workName;
        imUsername = other.imUsername;
        imPassword = other.imPassword;
        sipUsername = other.sipUsername;
        sipPassword = other.sipPassword;
        sessionId = other.sessionId;
        onconUuid = other.onconUuid;
        tags = other.tags;
        photoTimestamp = other.photoTimestamp;
        syncTime = other.syncTime;
        syncFlag = other.syncFlag;
        enterpriseId = other.enterpriseId;
        extraParam1 = other.extraParam1;
        extraParam2 = other.extraParam2;
        save();
    }

    /** 换账号登录前清掉当前账号 */
    public void clearCurrAcc() {
        username = "";
        password = "";
        nationalNumber = "0086";
        bindphonenumber = "";
        bindemail = "";
        lasttime = "0";
        lastlogintime = "";
        loginType = "0";
        accountType = "";
        workName = "";
        imUsername = "";
        imPassword = "";
        sipUsername = "";
        sipPassword = "";
        sessionId = "";
        onconUuid = "";
        tags = "";
        photoTimestamp = "";
        syncTime = "";
        syncFlag = "";
        enterpriseId = "";
        confId = "";
        confPass = "";
        extraParam1 = "";
        extraParam2 = "";
        save();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = orEmpty(username);
        save();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = orEmpty(password);
        save();
    }

    public String getNationalNumber() {
        return nationalNumber;
    }

    public void setNationalNumber(String nationalNumber) {
        this.nationalNumber = orEmpty(nationalNumber);
        save();
    }

    /** 绑定的手机号；没有绑定时为登录账号（手机号登录） */
    public String getBindphonenumber() {
        return bindphonenumber.length() > 0 ? bindphonenumber : username;
    }

    public void setBindphonenumber(String bindphonenumber) {
        this.bindphonenumber = orEmpty(bindphonenumber);
        save();
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = orEmpty(lasttime);
        save();
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = orEmpty(loginType);
        save();
    }

    public void setWorkName(String workName) {
        this.workName = orEmpty(workName);
        save();
    }

    public String getIMUsername() {
        return imUsername;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = orEmpty(sessionId);
        save();
    }

    /** 登录会话令牌（登录应答的 sessionid） */
    public String getSessionToken() {
        return sessionId;
    }

    /** 登录账号 */
    public String getAccount() {
        return getUsername();
    }

    /** 用户 id（即登录账号） */
    public String getUserId() {
        return getUsername();
    }

    public String getOnconUuid() {
        return onconUuid;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = orEmpty(checkTime);
        save();
    }

    public String getChioceItem() {
        return chioceItem;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = orEmpty(confId);
        save();
    }

    public String getConfPass() {
        return confPass;
    }

    public void setConfPass(String confPass) {
        this.confPass = orEmpty(confPass);
        save();
    }
}
