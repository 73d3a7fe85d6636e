package unnamed;

/**
 * 应用的提醒状态（app_noti表的一行）：content 为应用上报的状态值，status 为其数值（非数字时为0）
 */
public class AppNotice {
    public String appId;
    public String content;
    public int status;

    public static AppNotice create(String appId, String content) {
        AppNotice notice = new AppNotice();
        notice.appId = appId;
        notice.content = content;
        try {
            // Null, empty or non-numeric content gives status 0; " 12" gives 12 because it is
            // trimmed first.
            notice.status = Integer.parseInt(content == null ? "" : content.trim());
        } catch (NumberFormatException e) {
            notice.status = 0;
        }
        return notice;
    }
}
