/*
 * Builds one separator-joined event record from the constructor arguments, global AnalyticsConfig
 * values and device data, and appends it to the log directory of the given LogType through
 * LogFiles.writeLog. The content is stripped of CR, LF and tab so that each record stays on one
 * line. An empty customId or logNumber is written as the text "null".
 */
package unnamed;

import android.content.Context;

class EventLogTask extends Task {
    private Context context;

    private int eventType;
    private String version;
    private String content;
    private LogType logType;

    public EventLogTask(Context context, int eventType, String version, String content,
            LogType logType) {
        this.context = context;
        this.eventType = eventType;
        this.version = version;
        this.content = content;
        this.logType = logType;
    }

    @Override
    protected void execute() {
        // Empty userId becomes null, so both userId fields then read "null" rather than blank.
        if (AnalyticsConfig.userId != null && "".equals(AnalyticsConfig.userId)) {
            AnalyticsConfig.userId = null;
        }
        StringBuilder sb = new StringBuilder();
        // 时间戳
        long currentTimeMillis = System.currentTimeMillis();

        // One clock reading feeds both the raw milliseconds and the formatted time, so the two
        // fields always agree.
        sb.append(currentTimeMillis);
        // 用户id
        sb.append(separator).append(AnalyticsConfig.userId);
        // 时间
        sb.append(separator).append(DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH:mm:ss SSS"));
        // 1.事件 2.捕获异常 3.错误 4.重要日志 5.联网日志
        sb.append(separator).append(eventType);
        // android
        sb.append(separator).append("android");
        sb.append(separator).append(version);
        // The analyticsid manifest meta-data value, written as "null" when it is absent.
        sb.append(separator).append(LogFiles.getMetaData(context, "analyticsid"));
        sb.append(separator).append(0);
        // 日志内容
        sb.append(separator).append(stripLineBreaks(content));
        // 用户id
        sb.append(separator).append(AnalyticsConfig.userId);
        // 手机串号
        sb.append(separator).append(DeviceUtils.getDeviceId(context));
        // 客户端版本号
        sb.append(separator).append(DeviceUtils.getAppVersionName(context));
        // 日志类别
        sb.append(separator).append(logType.getCode());
        // 客户端自定义id
        sb.append(separator).append("".equals(AnalyticsConfig.customId) ? null : AnalyticsConfig.customId);
        // 日志编号
        sb.append(separator).append("".equals(AnalyticsConfig.logNumber) ? null : AnalyticsConfig.logNumber);

        LogFiles.writeLog(context, logType.getCode(), AnalyticsConfig.userId, sb.toString());
    }

}
