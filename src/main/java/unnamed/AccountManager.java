package unnamed;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;

/**
 * 当前登录的账号及其会话（与 AccountData.getInstance() 是同一个对象）。
 * 登录账号在库里也是各账号数据库的名字，所以 getDbName()、getAccountId() 等都返回登录账号。
 * new 出来的对象只是一条账号记录，不保存。
 */
public class AccountManager extends AccountData {

    public AccountManager() {
    }

    /**
     * All four return current(), so callers of any of them share one object.
     */
    public static AccountManager getInstance() {
        return current();
    }

    public static AccountManager getCurrent() {
        return current();
    }

    public static AccountManager getCurrentAccount() {
        return current();
    }

    public static AccountManager currentSession() {
        return current();
    }

    // ---- 登录账号 ----

    public void setAccount(String account) {
        setUsername(account);
    }

    /**
     * Every getter down to getDatabase returns username, the login account that also names the
     * account database.
     */
    public String getAccountId() {
        return getUsername();
    }

    public String getAccountName() {
        return getUsername();
    }

    public String getAccountKey() {
        return getUsername();
    }

    public String getUserName() {
        return getUsername();
    }

    public String getUserNumber() {
        return getUsername();
    }

    public String getUserAccount() {
        return getUsername();
    }

    public String getLoginAccount() {
        return getUsername();
    }

    public String getUserCode() {
        return getUsername();
    }

    public String getUserDataKey() {
        return getUsername();
    }

    /** 账号数据库以登录账号命名 */
    public String getDbName() {
        return getUsername();
    }

    public String getDatabaseName() {
        return getUsername();
    }

    public String getDatabase() {
        return getUsername();
    }

    // ---- 手机号 ----

    public String getMobile() {
        // All the phone getters below read bindphonenumber.
        return getBindphonenumber();
    }

    public void setMobile(String mobile) {
        setBindphonenumber(mobile);
    }

    public String getMobileNo() {
        return getMobile();
    }

    public String getMobileNumber() {
        return getMobile();
    }

    public String getPhone() {
        return getMobile();
    }

    public String getPhoneNumber() {
        return getMobile();
    }

    public String getUserPhone() {
        return getMobile();
    }

    public String getSelfMobile() {
        return getMobile();
    }

    public String getLoginNumber() {
        return getMobile();
    }

    public String getBoundAccount() {
        return getMobile();
    }

    public void setEmail(String email) {
        // As in every setter here, null becomes "" and the record is saved on each call.
        bindemail = email == null ? "" : email;
        save();
    }

    // ---- 国家码 ----

    public String getCountryCode() {
        return getNationalNumber();
    }

    public void setCountryCode(String countryCode) {
        setNationalNumber(countryCode);
    }

    // ---- 登录 ----

    public String getAccountType() {
        return accountType;
    }

    public String getLoginTime() {
        return lastlogintime;
    }

    public void setLoginTime(String loginTime) {
        lastlogintime = loginTime == null ? "" : loginTime;
        save();
    }

    /** 会话令牌即登录返回的 sessionId */
    public String getToken() {
        // logout clears this value.
        return getSessionId();
    }

    /** "0"：本账号还没有同步过（见 AccountData.getLasttime） */
    public String getLoginFlag() {
        // getLoginFlag and getLoginStatus both return lasttime; clearUserInfo sets it back to "0".
        return getLasttime();
    }

    public String getLoginStatus() {
        return getLasttime();
    }

    public String getImUsername() {
        return imUsername;
    }

    public void setImUsername(String imUsername) {
        this.imUsername = imUsername == null ? "" : imUsername;
        save();
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword == null ? "" : imPassword;
        save();
    }

    public String getSipUsername() {
        return sipUsername;
    }

    public String getSipAccount() {
        return sipUsername;
    }

    public void setSipUsername(String sipUsername) {
        this.sipUsername = sipUsername == null ? "" : sipUsername;
        save();
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public void setSipPassword(String sipPassword) {
        this.sipPassword = sipPassword == null ? "" : sipPassword;
        save();
    }

    public void setExtraParam1(String extraParam1) {
        this.extraParam1 = extraParam1 == null ? "" : extraParam1;
        save();
    }

    public void setExtraParam2(String extraParam2) {
        this.extraParam2 = extraParam2 == null ? "" : extraParam2;
        save();
    }

    /** 取一条保存的账号记录的值（记录里为空的值不覆盖） */
    public void setAccount(AccountData record) {
        applyContact(record);
    }

    public void applyContact(AccountData record) {
        if (record == null || record == this) {
            return;
        }
        // Only an AccountManager record supplies the extra fields; a plain AccountData record
        // gives just the four getter values.
        AccountManager r = record instanceof AccountManager ? (AccountManager) record : null;
        // Null or "" never overwrites. sessionId, photoTimestamp, sync, skin, clean and extra
        // fields are never copied.
        if (!isBlank(record.getUsername())) username = record.getUsername();
        if (!isBlank(record.getPassword())) password = record.getPassword();
        if (!isBlank(record.getNationalNumber())) nationalNumber = record.getNationalNumber();
        if (!isBlank(record.getLoginType())) loginType = record.getLoginType();
        if (r != null) {
            if (!isBlank(r.bindphonenumber)) bindphonenumber = r.bindphonenumber;
            if (!isBlank(r.bindemail)) bindemail = r.bindemail;
            if (!isBlank(r.tags)) tags = r.tags;
            if (!isBlank(r.lastlogintime)) lastlogintime = r.lastlogintime;
            if (!isBlank(r.imUsername)) imUsername = r.imUsername;
            if (!isBlank(r.imPassword)) imPassword = r.imPassword;
            if (!isBlank(r.sipUsername)) sipUsername = r.sipUsername;
            if (!isBlank(r.sipPassword)) sipPassword = r.sipPassword;
            if (!isBlank(r.onconUuid)) onconUuid = r.onconUuid;
        }
        // Saved even when nothing was copied.
        save();
    }

    private static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }

    // ---- 个人资料 ----

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags == null ? "" : tags;
        save();
    }

    public String getLabels() {
        return getTags();
    }

    public void setLabels(String labels) {
        setTags(labels);
    }

    /**
     * The head picture value is the photo timestamp, set by setPhotoTimestamp.
     */
    public String getHeadPic() {
        return photoTimestamp;
    }

    public void setPhotoTimestamp(String timestamp) {
        photoTimestamp = timestamp == null ? "" : timestamp;
        save();
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName == null ? "" : skinName;
        save();
    }

    public void setSkinVersion(String skinVersion) {
        this.skinVersion = skinVersion == null ? "" : skinVersion;
        save();
    }

    // ---- 企业 ----

    public String getEnterpriseId() {
        // Read from the application preferences, not this record, so none of the clear methods
        // touch it.
        return MyApplication.getInstance().preferences.getEnterpriseId();
    }

    public String getEnterpriseCode() {
        return MyApplication.getInstance().preferences.getEnterCode();
    }

    // ---- 同步 ----

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime == null ? "" : syncTime;
        save();
    }

    public String getSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(String syncFlag) {
        this.syncFlag = syncFlag == null ? "" : syncFlag;
        save();
    }

    // ---- 消息保留与清理 ----

    public String getLastCleanTime() {
        return lastCleanTime;
    }

    public void setLastCleanTime(String lastCleanTime) {
        this.lastCleanTime = lastCleanTime == null ? "" : lastCleanTime;
        save();
    }

    public void setRetainMsgMode(String mode) {
        retainMsgMode = mode == null ? "" : mode;
        save();
    }

    /**
     * getCleanMode and getCleanType both read retainMsgMode.
     */
    public String getCleanMode() {
        return retainMsgMode;
    }

    public String getCleanType() {
        return retainMsgMode;
    }

    // ---- 退出 ----

    /** 退出登录：会话失效 */
    public void logout() {
        // Only the session goes; passwords and IM/SIP values stay, unlike clearLoginInfo.
        sessionId = "";
        save();
    }

    /** 清掉密码类的值 */
    public void clearSecret() {
        password = "";
        imPassword = "";
        sipPassword = "";
        save();
    }

    /** 清掉登录信息：密码、会话和 IM/SIP 账号，留下登录账号供下次登录 */
    public void clearLoginInfo() {
        // username stays, so the next login still knows the account.
        password = "";
        sessionId = "";
        imUsername = "";
        imPassword = "";
        sipUsername = "";
        sipPassword = "";
        save();
    }

    /** 清掉本账号的资料 */
    public void clearUserInfo() {
        bindphonenumber = "";
        bindemail = "";
        tags = "";
        photoTimestamp = "";
        onconUuid = "";
        syncTime = "";
        syncFlag = "";
        // "0" is the not-yet-synced mark read by getLoginFlag.
        lasttime = "0";
        save();
    }

    /**
     * reset and clear both call clearCurrAcc.
     */
    public void reset() {
        clearCurrAcc();
    }

    public void clear() {
        clearCurrAcc();
    }

    /** 账号名 */
    @Override
    public String toString() {
        return getUsername();
    }
}
