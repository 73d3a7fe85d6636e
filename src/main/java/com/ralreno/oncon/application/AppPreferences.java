package com.ralreno.oncon.application;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AccountManager;

/**
 * The app's own settings and the current account's stored values, kept in one preferences file;
 * the account's identity (user name, mobile, password, session) is read from AccountManager.
 * MyApplication hands the one instance out under the names its callers read (settings,
 * preferences, appConfig, session ...); a value written under one of them is read back under the
 * others.
 */
public class AppPreferences {

    /**
     * Every value below lives in this one file. Renaming it makes all stored values read as their
     * defaults.
     */
    public static final String PREFERENCES_NAME = "oncon_settings";

    private static final String SYNC_PERSONAL_CONTACT = "_sync_personalcontact";

    private final SharedPreferences sp;

    public AppPreferences(Context context) {
        sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private String str(String key) {
        // A missing key reads as "", so callers test for empty rather than null. A key stored with
        // another type throws ClassCastException.
        return sp.getString(key, "");
    }

    private boolean bool(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    private void putBool(String key, boolean value) {
        // commit writes to disk before returning and blocks the caller. Each setter is its own
        // separate write.
        sp.edit().putBoolean(key, value).commit();
    }

    private void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    private void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    // ---- plain keyed values ----

    public boolean getBoolean(String key) {
        return bool(key, false);
    }

    public void putBoolean(String key, boolean value) {
        putBool(key, value);
    }

    /** Whether the personal-contact sync flag stored under the given key is on. */
    public boolean checkPersonalContactSync(String key) {
        // Reads the key exactly as given. To read what setEnabled wrote, pass the user name
        // followed by "_sync_personalcontact", e.g. "u1_sync_personalcontact" for user u1.
        return getBoolean(key);
    }

    public boolean isSyncEnabled(String key) {
        return getBoolean(key);
    }

    /** Turns the personal-contact sync of the current account on or off. */
    public void setEnabled(boolean enabled) {
        // The key is prefixed with the user name, so each account keeps its own flag. A null user
        // name gives "null_sync_personalcontact".
        putBoolean(getUserName() + SYNC_PERSONAL_CONTACT, enabled);
    }

    public String getValue(String key) {
        return str(key);
    }

    /** Stores a value under a key, e.g. the last app sync time of a phone number. */
    public void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    // ---- the current account ----

    public String getUserName() {
        // Identity values come from AccountManager, not from this file, and setMobile writes there
        // too.
        return AccountManager.getInstance().getUsername();
    }

    public String getUsername() {
        return getUserName();
    }

    public String getAccount() {
        return getUserName();
    }

    public String getUserId() {
        return AccountManager.getInstance().getUserId();
    }

    public String getUid() {
        return getUserId();
    }

    public String getMobile() {
        return AccountManager.getInstance().getMobile();
    }

    public void setMobile(String mobile) {
        AccountManager.getInstance().setMobile(mobile);
    }

    public String getPhoneNumber() {
        return getMobile();
    }

    public String getBindMobile() {
        return getMobile();
    }

    public String getNickname() {
        return str("nickname");
    }

    public String getDisplayName() {
        return getNickname();
    }

    public String getPassword() {
        return AccountManager.getInstance().getPassword();
    }

    public String getAccountType() {
        return AccountManager.getInstance().getAccountType();
    }

    public String getToken() {
        return AccountManager.getInstance().getToken();
    }

    public String getUserToken() {
        return getToken();
    }

    public String getSessionToken() {
        return getToken();
    }

    public String getSessionId() {
        return AccountManager.getInstance().getSessionId();
    }

    public String getEmpId() {
        return str("emp_id");
    }

    public String getNotesId() {
        return str("notes_id");
    }

    public String getPlatformId() {
        return str("platform_id");
    }

    public String getTerminalType() {
        return str("terminal_type");
    }

    public String getStorageJson() {
        return str("storage_json");
    }

    public String getPhotoVersion() {
        return str("photo_version");
    }

    public String getTemplateId() {
        return str("template_id");
    }

    public String getAltAccount() {
        return str("alt_account");
    }

    public String getCodeAccount() {
        return str("code_account");
    }

    public String getMobileAccount() {
        return getMobile();
    }

    public String getQqName() {
        return str("qq_name");
    }

    public String getWechatName() {
        return str("wechat_name");
    }

    public String getWeiboName() {
        return str("weibo_name");
    }

    public void setQqUid(String uid) {
        put("qq_uid", uid);
    }

    public void setSinaUid(String uid) {
        put("sina_uid", uid);
    }

    public void setTencentUid(String uid) {
        put("tencent_uid", uid);
    }

    // ---- login state ----

    public boolean isLoggedIn() {
        // Logged in only when the stored value is exactly "1". A missing value or any other value
        // means logged out.
        return "1".equals(str("login_status"));
    }

    public boolean isOnline() {
        return isLoggedIn();
    }

    public void setLoginStatus(String status) {
        put("login_status", status);
    }

    public void setLoginState(String status) {
        setLoginStatus(status);
    }

    public void setLoggedIn(boolean loggedIn) {
        setLoginStatus(loggedIn ? "1" : "0");
    }

    public void setLoginFlag(boolean loggedIn) {
        setLoggedIn(loggedIn);
    }

    public void setAutoLogin(boolean autoLogin) {
        putBool("auto_login", autoLogin);
    }

    public void setFirstLogin(boolean firstLogin) {
        putBool("first_login", firstLogin);
    }

    // ---- the current enterprise (organisation) ----

    public String getEnterCode() {
        // Many getters below read this same "enter_code" value (org code, company id, member scope
        // ...), so setEnterCode changes all of them.
        return str("enter_code");
    }

    public void setEnterCode(String enterCode) {
        put("enter_code", enterCode);
    }

    public String getOrgCode() {
        return getEnterCode();
    }

    public String getCompanyCode() {
        return getEnterCode();
    }

    public String getMyEnterCode() {
        return getEnterCode();
    }

    public String getCurrentEnterpriseCode() {
        return getEnterCode();
    }

    public String getCorpNo() {
        return getEnterCode();
    }

    public String getEnterId() {
        return getEnterCode();
    }

    public String getOrgId() {
        return getEnterId();
    }

    public String getCompanyId() {
        return getEnterId();
    }

    public String getEnterpriseId() {
        return getEnterId();
    }

    public String getEnterName() {
        return str("enter_name");
    }

    public String getOrgName() {
        return getEnterName();
    }

    public String getCompanyName() {
        return getEnterName();
    }

    public String getCompany() {
        return getEnterName();
    }

    public String getDeptName() {
        return str("dept_name");
    }

    public String getCustomerQueryParam() {
        return getEnterCode();
    }

    public String getMemberScope() {
        return getEnterCode();
    }

    public boolean isTeamEnabled() {
        return bool("team_enabled", false);
    }

    public boolean isBusiOpened() {
        return bool("busi_opened", false);
    }

    public void setBusiOpened(boolean opened) {
        putBool("busi_opened", opened);
    }

    public void setCompanyOpened(boolean opened) {
        setBusiOpened(opened);
    }

    public void setCompanyAudited(boolean audited) {
        putBool("company_audited", audited);
    }

    // ---- enterprise validation form, kept per phone number ----

    public String getEnterpriseName(String phone) {
        // The validation form is kept per phone number under "validate_<field>_<phone>". A null
        // phone gives keys ending in "null".
        return str("validate_name_" + phone);
    }

    public void setName(String name, String phone) {
        put("validate_name_" + phone, name);
    }

    public String getPassword(String phone) {
        return str("validate_password_" + phone);
    }

    public void setPassword(String password, String phone) {
        put("validate_password_" + phone, password);
    }

    public String getPicPath(String phone) {
        return str("validate_pic_" + phone);
    }

    public void setPicPath(String path, String phone) {
        put("validate_pic_" + phone, path);
    }

    public String getAreaIndex(String phone) {
        // Indexes are stored as strings and default to "0" until a choice is saved.
        return sp.getString("validate_area_" + phone, "0");
    }

    public void setAreaIndex(String index, String phone) {
        put("validate_area_" + phone, index);
    }

    public String getTypeIndex(String phone) {
        return sp.getString("validate_type_" + phone, "0");
    }

    public void setTypeIndex(String index, String phone) {
        put("validate_type_" + phone, index);
    }

    // ---- function switches from the server ----

    public void setRegEnabled(String value) {
        put("switch_reg", value);
    }

    public boolean isRegisterEnabled() {
        // Registration and password recovery default to on ("1") until the server sends a value.
        // Only the exact value "1" enables a switch, so "true" reads as off.
        return "1".equals(sp.getString("switch_reg", "1"));
    }

    public void setFindPwdEnabled(String value) {
        put("switch_findpwd", value);
    }

    public boolean isFindPwdEnabled() {
        return "1".equals(sp.getString("switch_findpwd", "1"));
    }

    public void setCreateCompanyEnabled(String value) {
        put("switch_createcompany", value);
    }

    public boolean canCreateTeam() {
        // Unlike registration, this switch and the other company switches default to off, because
        // a missing value reads as "".
        return "1".equals(str("switch_createcompany"));
    }

    public boolean isCreateTeamVisible() {
        return canCreateTeam();
    }

    public void setMngCompanyEnabled(String value) {
        put("switch_mngcompany", value);
    }

    public boolean canManageTeam() {
        return "1".equals(str("switch_mngcompany"));
    }

    public boolean isEnterpriseManageEnabled() {
        return canManageTeam();
    }

    public void setChgMobileEnabled(String value) {
        put("switch_chgmobile", value);
    }

    public boolean isBindMobileVisible() {
        return "1".equals(str("switch_chgmobile"));
    }

    /**
     * No setter for this key appears here, so it reads false unless written under the same key
     * through putBoolean.
     */
    public boolean hideOldPassword() {
        return bool("hide_old_password", false);
    }

    public void setSwitchboardEnabled(boolean enabled) {
        putBool("switchboard_enabled", enabled);
    }

    // ---- app centre ----

    public String getAppId() {
        return str("app_id");
    }

    public String getAppVersion() {
        return str("app_version");
    }

    public String getAppSyncTime(String companyId) {
        // Kept per company id, e.g. "app_sync_time_42" for company id 42.
        return str("app_sync_time_" + companyId);
    }

    public long getAppListFetchTime() {
        // 0 means the app list has never been fetched.
        return sp.getLong("app_list_fetch_time", 0L);
    }

    public void setAppListFetchTime(long time) {
        putLong("app_list_fetch_time", time);
    }

    public void setAppInfo(String info) {
        put("app_info", info);
    }

    public void setLastUpdateTime(long time) {
        putLong("last_update_time", time);
    }

    public String getPublicAccountSyncTime() {
        return str("public_account_sync_time");
    }

    public void setPublicAccountSyncTime(String time) {
        put("public_account_sync_time", time);
    }

    // ---- personal contacts sync ----

    public String getSyncAnchor() {
        // "0" until the first contact sync stores an anchor.
        return sp.getString("sync_anchor", "0");
    }

    public void setSyncAnchor(String anchor) {
        put("sync_anchor", anchor);
    }

    public void setLastSyncTime(String time) {
        put("last_sync_time", time);
    }

    public String getContactSyncMark() {
        return str("contact_sync_mark");
    }

    public void setContactSyncMark(String mark) {
        put("contact_sync_mark", mark);
    }

    public String getMsgRecordSwitch() {
        return str("msg_record_switch");
    }

    public void setMsgRecordSwitch(String value) {
        put("msg_record_switch", value);
    }

    // ---- do not disturb ----

    public boolean isDisturbEnabled() {
        return bool("disturb_enabled", false);
    }

    public void setDisturbEnabled(boolean enabled) {
        putBool("disturb_enabled", enabled);
    }

    public String getDisturbStartTime() {
        // The defaults, 23:00 to 08:00, form a window that crosses midnight. Times are stored as
        // given, with no format check.
        return sp.getString("disturb_start", "23:00");
    }

    public void setDisturbStartTime(String time) {
        put("disturb_start", time);
    }

    public String getDisturbEndTime() {
        return sp.getString("disturb_end", "08:00");
    }

    public void setDisturbEndTime(String time) {
        put("disturb_end", time);
    }

    public String getStartTime() {
        return getDisturbStartTime();
    }

    public String getEndTime() {
        return getDisturbEndTime();
    }

    // ---- tips shown once ----

    public boolean isShowCreateGroupTip() {
        // Tips default to showing until they are marked as shown.
        return bool("show_create_group_tip", true);
    }

    public boolean needShowCreateGroupTip() {
        return isShowCreateGroupTip();
    }

    public void setShowCreateGroupTip(boolean show) {
        putBool("show_create_group_tip", show);
    }

    public void setNeedShowCreateGroupTip(boolean show) {
        setShowCreateGroupTip(show);
    }

    public void setShowTip(boolean show) {
        putBool("show_tip", show);
    }

    public boolean isShowUrgeTip() {
        return bool("show_urge_tip", true);
    }

    public boolean shouldShowUrgeTip() {
        return isShowUrgeTip();
    }

    public void markUrgeTipShown() {
        putBool("show_urge_tip", false);
    }

    public boolean shouldShowReadTip() {
        return bool("show_read_tip", true);
    }

    public void markReadTipShown() {
        putBool("show_read_tip", false);
    }

    public boolean isShowAccountSafeTips() {
        return bool("show_account_safe_tips", true);
    }

    public void setShowAccountSafeTips(boolean show) {
        putBool("show_account_safe_tips", show);
    }

    public boolean isGuideShown() {
        return bool("trace_guide_shown", false);
    }

    public void setGuideShown(boolean shown) {
        putBool("trace_guide_shown", shown);
    }

    public boolean isLocQryGuided() {
        return bool("loc_qry_guided", false);
    }

    public void setLocQryGuided(boolean guided) {
        putBool("loc_qry_guided", guided);
    }

    // ---- device and update ----

    public boolean isAutoUpdate() {
        // Defaults to on. isAutoDownload reads this same key.
        return bool("auto_update", true);
    }

    public void setAutoUpdate(boolean autoUpdate) {
        putBool("auto_update", autoUpdate);
    }

    public boolean isAutoDownload() {
        return isAutoUpdate();
    }

    /** The recorded length of a download kept under the given key (an update's version). */
    public long getLength(String key) {
        // Keyed per version, e.g. "file_length_3.2" for version "3.2". Returns 0 when no length
        // was recorded.
        return sp.getLong("file_length_" + key, 0L);
    }

    public void putLength(String key, long length) {
        putLong("file_length_" + key, length);
    }

    public long getFileSize(String version) {
        return getLength(version);
    }

    public void saveFileName(String name) {
        put("file_name", name);
    }

    public boolean isLocMonitorOn() {
        // Location monitoring defaults to on.
        return bool("loc_monitor_on", true);
    }

    public void setLocMonitorOn(boolean on) {
        putBool("loc_monitor_on", on);
    }

    public boolean isGestureLockEnabled() {
        return bool("gesture_lock_enabled", false);
    }

    public void setGestureLockEnabled(boolean enabled) {
        putBool("gesture_lock_enabled", enabled);
    }

    public int getLockMode() {
        // Returns 0 when no mode was stored.
        return sp.getInt("lock_mode", 0);
    }

    public void setLockMode(int mode) {
        putInt("lock_mode", mode);
    }

    // ---- friend circle ----

    public int getFcAuthor() {
        // The four friend-circle getters all read this one "fc_auth" value, which is 0 when unset.
        return sp.getInt("fc_auth", 0);
    }

    public int getFcAuthType() {
        return getFcAuthor();
    }

    public int getFcPublishScope() {
        return getFcAuthor();
    }

    public int getPermission() {
        return getFcAuthor();
    }

    public String getAlbum() {
        return str("fc_album");
    }

    public String getPostExtra() {
        return str("fc_post_extra");
    }

    public String getScanType() {
        return str("fc_scan_type");
    }

    // ---- sharing and invitations ----

    public String getShareCache() {
        return str("share_cache");
    }

    public void setShareCache(String text) {
        put("share_cache", text);
    }

    public long getShareTime() {
        return sp.getLong("share_time", 0L);
    }

    public void setShareTime(long time) {
        putLong("share_time", time);
    }

    public void setInviteSmsContent(String content) {
        put("invite_sms_content", content);
    }

    public void setInviteSmsTime(long time) {
        putLong("invite_sms_time", time);
    }

    public String getInviteSmsContent() {
        return str("invite_sms_content");
    }

    public long getInviteSmsTime() {
        return sp.getLong("invite_sms_time", 0L);
    }

    public String getEmailContent() {
        return str("email_content");
    }

    public long getEmailContentTime() {
        return sp.getLong("email_content_time", 0L);
    }

    // ---- labels and signatures cached per number ----

    public String getLabel(String mobile) {
        return str("label_" + mobile);
    }

    public String getLabelText(String mobile) {
        return getLabel(mobile);
    }

    public void saveLabel(String mobile, String label) {
        put("label_" + mobile, label);
    }

    public void putLabels(String empId, String labels) {
        // Department labels use their own key prefix, "dept_label_", separate from the per-mobile
        // "label_" keys, so the two never collide.
        put("dept_label_" + empId, labels);
    }

    public String findLabel(String empId) {
        return str("dept_label_" + empId);
    }

    public String getSignature(String mobile) {
        return str("signature_" + mobile);
    }

    public void putSignature(String mobile, String signature) {
        put("signature_" + mobile, signature);
    }

    // ---- conference ----

    public boolean isCameraOpen() {
        return bool("conf_camera_open", false);
    }

    public void setCameraOpen(boolean open) {
        putBool("conf_camera_open", open);
    }

    public boolean isCameraOnByDefault() {
        return isCameraOpen();
    }

    public boolean isMicOpen() {
        // The microphone defaults to on and the camera to off.
        return bool("conf_mic_open", true);
    }

    public void setMicOpen(boolean open) {
        putBool("conf_mic_open", open);
    }

    public boolean isMicOnByDefault() {
        return isMicOpen();
    }

    public boolean isInOutToast() {
        return bool("conf_in_out_toast", true);
    }

    public void setInOutToast(boolean show) {
        putBool("conf_in_out_toast", show);
    }

    public boolean isMemberTipEnabled() {
        return isInOutToast();
    }

    public boolean isHideVoiceMember() {
        return bool("conf_hide_voice_member", false);
    }

    public void setHideVoiceMember(boolean hide) {
        putBool("conf_hide_voice_member", hide);
    }

    public boolean isSortMembers() {
        return bool("conf_sort_members", false);
    }

    public boolean isImmersive() {
        return bool("conf_immersive", false);
    }

    public void setImmersive(boolean immersive) {
        putBool("conf_immersive", immersive);
    }

    public boolean isNortpTransmit() {
        return bool("conf_nortp_transmit", false);
    }

    public void setNortpTransmit(boolean value) {
        putBool("conf_nortp_transmit", value);
    }

    public boolean isSipOpen() {
        return bool("conf_sip_open", false);
    }

    public void setSipOpen(boolean open) {
        putBool("conf_sip_open", open);
    }

    public int getSipCodec() {
        // Returns 0 when no codec was stored.
        return sp.getInt("conf_sip_codec", 0);
    }

    public void setSipCodec(int codec) {
        putInt("conf_sip_codec", codec);
    }
}
