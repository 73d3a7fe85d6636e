package unnamed;

import android.content.Context;

import com.ralreno.oncon.application.MyApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 使用统计：事件、页面和异常写入本地日志文件（EventLogTask，按日志类型分目录），
 * upload 把某类日志压缩后上传。
 */
public class Analytics {

    /** 日志行里的事件类别：1 事件，2 捕获的异常 */
    private static final int KIND_EVENT = 1;
    private static final int KIND_EXCEPTION = 2;

    private static TaskQueue queue;

    /**
     * Lazily creates the queue, once. The lock stops two threads from each starting a queue. The
     * expired-log cleaner is added on that first call, before any log or upload task.
     */
    private static synchronized TaskQueue queue() {
        if (queue == null) {
            queue = new TaskQueue();
            queue.start();
            // 超过 72 小时的日志先压缩上传
            queue.add(new ExpiredLogCleaner(MyApplication.getInstance()));
        }
        return queue;
    }

    /**
     * A null context falls back to the application instance, so the overloads without a context
     * still log.
     */
    private static Context app(Context context) {
        return context != null ? context.getApplicationContext() : MyApplication.getInstance();
    }

    /**
     * Any failure reading the package info gives "" instead of stopping the log entry.
     */
    private static String version(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static void log(Context context, int kind, String content, LogType type) {
        Context c = app(context);
        queue().add(new EventLogTask(c, kind, version(c), content, type));
    }

    /**
     * Builds "id:key=value", leaving out each null part. For example (5, null, "x") gives "5=x",
     * and a null id is written as "null".
     */
    private static String eventText(Object eventId, String key, String value) {
        StringBuilder sb = new StringBuilder(String.valueOf(eventId));
        if (key != null) {
            sb.append(':').append(key);
        }
        if (value != null) {
            sb.append('=').append(value);
        }
        return sb.toString();
    }

    /** 记一个事件；key、value 为附带的属性，可为 null */
    public static void onEvent(Context context, Object eventId, String key, String value) {
        log(context, KIND_EVENT, eventText(eventId, key, value), LogType.EVENT);
    }

    public static void onEvent(Object eventId) {
        onEvent(null, eventId, null, null);
    }

    public static void logEvent(Context context, Object eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void trackEvent(Object eventId) {
        onEvent(null, eventId, null, null);
    }

    public static void trackEvent(Context context, Object eventId, String value) {
        onEvent(context, eventId, null, value);
    }

    public static void trackEvent(Context context, Object eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void recordEvent(Context context, Object eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void onClickEvent(Context context, Object eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    public static void onContextEvent(Context context, Object eventId, String key, String value) {
        onEvent(context, eventId, key, value);
    }

    /** 进入一个页面 */
    public static void trackPage(Object pageId) {
        // Pages are logged as events with a "page:" prefix. For example "home" gives "page:home".
        log(null, KIND_EVENT, "page:" + pageId, LogType.EVENT);
    }

    public static void trackPage(Context context, Object pageId, String key, String value) {
        log(context, KIND_EVENT, "page:" + eventText(pageId, key, value), LogType.EVENT);
    }

    public static void onPage(Object pageId) {
        trackPage(pageId);
    }

    public static void onPageResume(Object pageId) {
        trackPage(pageId);
    }

    public static void logPage(Object pageId) {
        trackPage(pageId);
    }

    public static void recordPage(Object pageId) {
        trackPage(pageId);
    }

    /** 捕获的异常 */
    public static void reportError(Context context, Throwable e) {
        // The whole stack trace becomes the log content. e must not be null.
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        log(context, KIND_EXCEPTION, sw.toString(), LogType.EXCEPTION);
    }

    /**
     * 压缩并上传某类日志（后台进行）。结果：有一个上传成功为 0，全部失败为 1，目录读不出为 2，
     * 没有日志为 -1。
     */
    public static void upload(Context context, LogType type, UploadCallback callback) {
        // Runs on the same background queue as the logging tasks.
        queue().add(new LogUploadTask(app(context), type, callback));
    }
}
