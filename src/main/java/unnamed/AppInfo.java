package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 应用中心的一个应用（列表、详情和本地 myapp 表的一行）
 */
public class AppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String action;
    public String appAuthor;
    public String appClass1Code;
    public String appClass1Name;
    public String appClass1Priority;
    public String appClass2Code;
    public String appClass2Name;
    public String appClass2Priority;
    public String appDesc;
    public String appDescUrl;
    public String appId;
    public String appInstallUrl;
    public String appLevel;
    public String appLoadUrl;
    public String appLogo;
    public String appLogoUrl;
    public String appName;
    public String appPackagename;
    public String appRelTime;
    public String appRemarks;
    public String appSize;
    public String appTransactKey;
    public String appType;
    public String appVersion;
    public String averageRate;
    public String buttonText;
    public String category;
    public String categoryCode;
    public String categoryName;
    public String companyId;
    public String compatibility;
    public String copyright;
    public String desc;
    public String developer;
    public String developerName;
    public String downloadCount;
    public String downloadUrl;
    public String duration;
    public String empId;
    public String enterCode;
    public String groupIcon;
    public String groupId;
    public String groupName;
    public String iconUrl;
    public String id;
    public String infoFlag;
    public String installStatus;
    public String installUrl;
    public String intro;
    public String key;
    public String language;
    public String level;
    public String link;
    public String loadUrl;
    public String name;
    public String packageName;
    public String param;
    public String price;
    public String priceType;
    public String priority;
    public String publisher;
    public String rating;
    public String recommend;
    public String region;
    public String releaseDate;
    public String required;
    public String schemeUrl;
    public String share;
    public String size;
    public String status;
    public String target;
    public String title;
    public String type;
    public String updTime;
    public String updateTime;
    public String userId;
    public String version;
    public String website;
    /** 企业购买的应用：已授权的和全部的许可数 */
    public String grantedCount;
    public String totalCount;
    /** 本机已安装 */
    public boolean installed;
    /** 截图：每项为 {文件 id, 地址} */
    public ArrayList<String[]> screenImages = new ArrayList<String[]>();
    /**
     * Never null; start empty.
     */
    public ArrayList<String[]> screenshots = new ArrayList<String[]>();

    /** 只带应用 id 和状态的记录（审核状态变化时用） */
    public static AppInfo create(String appId, String status) {
        // Every other field stays null and both screenshot lists stay empty.
        AppInfo info = new AppInfo();
        info.appId = appId;
        info.status = status;
        return info;
    }
}
