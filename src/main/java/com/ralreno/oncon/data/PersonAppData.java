/*
 * Holds one app entry of the app list together with its local install and download state.
 * Instances are filled either by Gson, whose @SerializedName annotations map server keys such as
 * app_logo, install_url and load_url onto the field names, or by
 * parseFromJsonString/parseFromJson, which read a JsonMap key by key. getLocalSize,
 * getLocalVersion and isOfflineWebApp share one test: a web app with a non-empty install URL
 * counts as an offline package kept on disk, while native apps are looked up through the package
 * manager. putCustJsonParamInIntentExtra spreads the custom parameter map into an Intent's extras.
 */
package com.ralreno.oncon.data;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppClickHandler;
import unnamed.AppConfig;
import unnamed.JsonArray;
import unnamed.JsonMap;
import unnamed.JsonParser;

public class PersonAppData implements Serializable {
    /**
     * Fixed path strings for entries under oncon/me; nothing in this class reads them.
     */
    public static final String CUSTOMER = "oncon/me/customer";
    public static final String MYSETTING = "oncon/me/settings";
    public static final String MYADVICE = "oncon/me/advice";
    public static final String MYFAVORITES = "oncon/me/myfavorites";
    public static final String MYTELLFRIENDS = "oncon/me/tellfriends";
    public static final String MYLUCKYPACKET = "oncon/me/luckypacket";
    // 版本号
    public String app_version;
    // 简介
    public String app_remarks;
    // 更新时间
    public transient String app_rel_time;
    // 作者
    public String app_author;
    // 应用名
    public String app_name;

    public String app_id;

    // 应用类型 web/native
    public String app_type;

    // 应用LOGO
    @SerializedName("app_logo")
    public String app_logo_url;

    /**
     * Starts at -1 rather than 0, marking that no local logo resource has been assigned.
     */
    public int app_logo_resid = -1;
    // 应用LOGO
    public String app_logo_txt = "";

    // 详细介绍页地址
    public String app_desc_url;

    /**
     * A non-empty value here on an app_type of "web" is what makes isOfflineWebApp true and
     * enables the local file and version lookups.
     */
    @SerializedName("install_url")
    public String app_install_url;

    @SerializedName("load_url")
    public String app_load_url;

    @SerializedName("packagename")
    public String app_packagename;

    // 统一密钥
    @SerializedName("transact_key")
    public String app_transact_key;

    // 企业编码
    public String enter_code;

    public String param;

    // 传递给页面的公共参数
    public String comm_param;

    // 一级应用分类名
    public String app_class1_name;

    // 一级应用分类展示等级
    public String app_class1_priority;

    // 一级应用分类code
    public String app_class1_code;

    // 二级应用分类名
    public String app_class2_name;

    // 二级应用分类展示等级
    public String app_class2_priority;

    // 二级应用分类code
    public String app_class2_code;

    // 应用展示等级
    public String priority;

    // 自定义参数
    public JsonMap cust_json_param;

    public String recommend;

    public String appNotiNum;

    /**
     * Gson fills categoryName and categoryId from attr_name and attr_code, the same keys
     * parseFromJson reads.
     */
    @SerializedName("attr_name")
    public String categoryName = "";

    @SerializedName("attr_code")
    public String categoryId = "";

    public String upd_time = "";

    public String download_times = "0";

    public String grade = "";

    public String region = "";

    public String platform = "";

    public String openid = "";

    public String lang = "";

    public String remark = "";

    public String startDate = "";

    public String endDate = "";

    public String price;

    public String price_suf = "";

    public String orderNum = "";

    public String developer = "";

    public String developername = "";

    public String app_class = "";

    public String required;

    public String age_limit = "";

    public String compatibility = "";

    public String family_share = "";

    public String update_time;

    public String app_level;

    public String install_status;

    public String isNeedUpdate = "";

    public String copyright;

    public String developer_url = "";

    public String package_type = "0";

    public String fee_type = "";

    public String pricetype;

    public String app_desc;

    public String empid;

    public String app_size;

    public String duration;

    public List<String[]> screenImgs = new ArrayList<String[]>();

    /**
     * Fixed so serialized instances stay readable when fields are added or removed.
     */
    public static final long serialVersionUID = -5706427882542485044L;

    public boolean localInstalled = false;
    /**
     * AtomicBoolean, so the flag can be flipped with compareAndSet from several threads without
     * extra locking.
     */
    public AtomicBoolean isDownloading = new AtomicBoolean(false);

    public String browser = "in";

    /**
     * Returns the byte length of the file at AppClickHandler.getLocalPath, or 0 when the app isn't
     * an offline web app or that file doesn't exist yet; e.g. an offline web app whose file holds
     * 2,048 bytes yields 2048.
     */
    public long getLocalSize() {

        if ("web".equalsIgnoreCase(app_type)
                && !TextUtils.isEmpty(app_install_url)) {
            String filePath = AppClickHandler.getLocalPath(this);

            File saveFile = new File(filePath);
            if (saveFile.exists()) {
               return saveFile.length();
            }
        }

        return 0;
    }

    /**
     * Returns the versionName of the local copy, or "" when none is found. Offline web apps ask
     * AppClickHandler.getLocalPackageInfo; native apps ask the PackageManager by app_packagename,
     * and a package that isn't installed makes getPackageInfo throw NameNotFoundException, which
     * is logged and leaves "". Any other app_type, or an empty install URL or package name, also
     * yields "".
     */
    public String getLocalVersion() {
        String version = "";
        if ("web".equalsIgnoreCase(app_type)
                && !TextUtils.isEmpty(app_install_url)) {
            PackageInfo info = AppClickHandler.getLocalPackageInfo(this);
            if (info != null) {
                version = info.versionName;
            }
        } else if ("native".equalsIgnoreCase(app_type)
                && !TextUtils.isEmpty(app_packagename)) {
            try {
                PackageInfo info = MyApplication.getInstance().getPackageManager()
                        .getPackageInfo(app_packagename, 0);
                version = info.versionName;
            } catch (Exception e) {
                Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
            }
        }
        return version;
    }

    /**
     * Same condition getLocalSize and getLocalVersion use for their web branch.
     */
    public boolean isOfflineWebApp() {
        return "web".equalsIgnoreCase(app_type)
                && !TextUtils.isEmpty(app_install_url);
    }

    public int location = 0;

    public int maxSize = 0;

    public int downloadedSize = 0;

    public String groupId = "";

    public String open_url = "";

    public String appenter = "";
    public String appenter_name = "";

    public String app_sort = "";

    public String app_diptid = "";

    /**
     * transient, so neither Java serialization nor Gson's default settings carry it.
     */
    public transient String click_time = "";

    public String click_times = "";
    /**
     * Starts as an empty list so children can be added without a null check; subApps has no
     * initializer and stays null until assigned.
     */
    public List<PersonAppSubData> child_list = new LinkedList<PersonAppSubData>();
    public ArrayList<PersonAppData> subApps;

    /**
     * A JSON syntax error is caught and logged here, leaving every field unchanged.
     */
    public void parseFromJsonString(String jsonStr) {
        try {
            JsonMap jsonRoot = JsonParser.parseObject(jsonStr);
            parseFromJson(jsonRoot);
        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Keys guarded by containsKey fall back to "", or to null for cust_json_param; the unguarded
     * keys (attr_code, attr_name, app_id, app_name, app_type, app_version, app_logo, app_rel_time,
     * load_url) take whatever getString gives for a missing key. An exception midway is logged,
     * keeping the fields already assigned and leaving later ones untouched. Fields not read here,
     * such as price or screenImgs, keep their current values.
     */
    public void parseFromJson(JsonMap jsonRoot) {
        try {

            categoryId = jsonRoot.getString("attr_code");
            categoryName = jsonRoot.getString("attr_name");

            app_id = jsonRoot.getString("app_id");
            app_name = jsonRoot.getString("app_name");
            app_type = jsonRoot.getString("app_type");
            app_version = jsonRoot.getString("app_version");
            app_logo_url = jsonRoot.getString("app_logo");

            app_rel_time = jsonRoot.getString("app_rel_time");

            app_author = jsonRoot.containsKey("app_author") ? jsonRoot.getString("app_author") : "";

            app_remarks = jsonRoot.containsKey("app_remarks") ? jsonRoot
                    .getString("app_remarks") : "";

            app_desc_url = jsonRoot.containsKey("app_desc_url") ? jsonRoot
                    .getString("app_desc_url") : "";

            app_install_url = jsonRoot.containsKey("install_url") ? jsonRoot
                    .getString("install_url") : "";

            app_load_url = jsonRoot.getString("load_url");

            app_packagename = jsonRoot.containsKey("packagename") ? jsonRoot
                    .getString("packagename") : "";

            app_transact_key = jsonRoot.containsKey("transact_key") ? jsonRoot
                    .getString("transact_key") : "";
            enter_code = enter_code;

            // Prefers param, then falls back to comm_param, then "". The comm_param field itself
            // is not set by this method.
            param = jsonRoot.containsKey("param") ? jsonRoot.getString("param")
                    : jsonRoot.containsKey("comm_param") ? jsonRoot
                            .getString("comm_param") : "";

            app_class1_name = jsonRoot.containsKey("app_class1_name") ? jsonRoot
                    .getString("app_class1_name") : "";

            app_class1_priority = jsonRoot
                    .containsKey("app_class1_priority") ? jsonRoot
                    .getString("app_class1_priority") : "";

            app_class1_code = jsonRoot.containsKey("app_class1_code") ? jsonRoot
                    .getString("app_class1_code") : "";

            app_class2_name = jsonRoot.containsKey("app_class2_name") ? jsonRoot
                    .getString("app_class2_name") : "";

            app_class2_priority = jsonRoot
                    .containsKey("app_class2_priority") ? jsonRoot
                    .getString("app_class2_priority") : "";

            app_class2_code = jsonRoot.containsKey("app_class2_code") ? jsonRoot
                    .getString("app_class2_code") : "";

            priority = jsonRoot.containsKey("priority") ? jsonRoot
                    .getString("priority") : "";

            // Kept as a nested JsonMap so putCustJsonParamInIntentExtra can later spread it into
            // Intent extras.
            cust_json_param = jsonRoot.containsKey("cust_json_param") ? jsonRoot
                    .getJsonMap("cust_json_param") : null;

        } catch (Exception e) {
            Log.exception(e);
        }
    }

    /**
     * Each entry goes in under its own key, with the putExtra overload chosen by the value's
     * runtime type; e.g. a map holding Integer 5 under "id" and Boolean true under "full" adds an
     * int extra id=5 and a boolean extra full=true. Values of other types, null values included,
     * are skipped. A null intent or an empty or null map makes this a no-op.
     */
    public void putCustJsonParamInIntentExtra(Intent intent) {
        if (intent == null) {
            return;
        }
        if (this.cust_json_param == null || this.cust_json_param.size() == 0) {
            return;
        }

        Iterator<String> it = this.cust_json_param.keySet().iterator();

        while (it.hasNext()) {
            String key = it.next();
            Object obj = this.cust_json_param.get(key);

            if (obj instanceof String) {
                intent.putExtra(key, this.cust_json_param.getString(key));
            } else if (obj instanceof JsonMap) {
                intent.putExtra(key, this.cust_json_param.getJsonMap(key));
            } else if (obj instanceof JsonArray) {
                intent.putExtra(key, this.cust_json_param.getJsonArray(key));
            } else if (obj instanceof Boolean) {
                intent.putExtra(key, this.cust_json_param.getBooleanValue(key));
            } else if (obj instanceof Byte) {
                intent.putExtra(key, this.cust_json_param.getByteValue(key));
            } else if (obj instanceof Short) {
                intent.putExtra(key, this.cust_json_param.getShortValue(key));
            } else if (obj instanceof Integer) {
                intent.putExtra(key, this.cust_json_param.getIntValue(key));
            } else if (obj instanceof Long) {
                intent.putExtra(key, this.cust_json_param.getLongValue(key));
            } else if (obj instanceof Float) {
                intent.putExtra(key, this.cust_json_param.getFloatValue(key));
            } else if (obj instanceof Double) {
                intent.putExtra(key, this.cust_json_param.getDoubleValue(key));
            }
        }
    }
}
