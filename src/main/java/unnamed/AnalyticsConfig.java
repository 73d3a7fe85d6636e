package unnamed;

/**
 * 日志统计（Analytics）的设置
 */
public class AnalyticsConfig {

    /** 当前用户，写入每条日志 */
    public static String userId;
    /** 客户端自定义 id */
    public static String customId = "";
    /** 日志编号 */
    public static String logNumber = "";
    /** 日志文件的上传地址 */
    public static String uploadUrl = "http://log.example/upload";
}
