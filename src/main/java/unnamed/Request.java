package unnamed;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

/**
 * Base network request, ordered by priority and then by sequence.
 */
public abstract class Request<T> implements Comparable {
    /** 事件日志 */
    private final RequestLog.EventLog eventLog = RequestLog.EventLog.enabled ? new RequestLog.EventLog() : null;

    public enum Priority {
        /**
         * 优先级
         */
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE

    }

    /** 请求方法 */
    private final int method;
    private final String url;

    private RequestListener listener;
    /** 侦听器 */
    private final Callbacks.Listener errorListener;
    /** 序列 */
    private Integer sequence;
    /** 重试 */
    private RetryStrategy retryPolicy;
    /**
     * 请求是否被储存在缓存记录
     */
    private boolean cacheable;
    private boolean canceled = false;
    private boolean delivered = false;
    private long startTime = 0;
    /** 缓存 */
    private ResponseCache.Entry cacheEntry = null;

    /**
     * Request.
     *
     * @param method
     *            the method
     * @param url
     *            the url
     * @param errorListener
     *            the error listener
     */
    public Request(
            int method,
            String url,
            Callbacks.Listener errorListener) {
        // Every request starts cacheable, not cancelled, and with the default retry strategy.
        this.cacheable = true;
        this.canceled = false;

        this.delivered = false;
        this.startTime = 0;
        this.cacheEntry = null;
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
        setRetryPolicy(new DefaultRetryStrategy());
        // The host hash is computed once, and the final url keeps it valid.
        hostHash = computeHostHash(url);
    }

    /** The host hash. */
    private final int hostHash;

    /**
     * 返回URL主机名的哈希值
     *
     * @return the host hash
     */
    public int getHostHash() {
        return hostHash;
    }

    /**
     * Compute host hash.
     *
     * @param url
     *            the url
     * @return the int
     */
    private static int computeHostHash(String url) {
        String normalizedHost = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                normalizedHost = uri.getHost();
            }
        }
        // An empty or hostless url gives 0.
        return normalizedHost == null ? 0 : normalizedHost.hashCode();
    }

    /**
     * 设置响应监听器
     *
     * @param listener the new listener
     * @return the request
     */
    public Request<?> setListener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 添加请求性能分析、性能监视接口
     *
     * @param tag the tag
     */
    public void addMarker(String tag) {
        if (RequestLog.EventLog.enabled) {
            // With logging off, only the first marker sets startTime.
            eventLog.add(tag, Thread.currentThread().getId());
        } else if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 设置重试对象
     *
     * @param retryPolicy the retry policy
     * @return the request
     */
    public Request<?> setRetryPolicy(RetryStrategy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /**
     * 设置请求序号
     *
     * @param sequence the sequence
     * @return the request
     */
    public final Request<?> setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    /**
     * 获取URL
     *
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获得缓存键
     *
     * @return the cache key
     */
    public String getCacheKey() {
        // The url is the cache key, so requests to one url share an entry.
        return getUrl();
    }

    /**
    *终止请求
     */
     public void cancel() {
        canceled = true;
    }

    /**
     * 返回是否缓存该请求的响应
     */
     public final boolean shouldCache() {
        return cacheable;
    }

    /**
     * 返回请求优先级
     * @return the priority
     */
     public Priority getPriority() {
        return Priority.NORMAL;
    }

    /**
    *按优先级比较，优先级相同时按序号比较。
     *
     * @param other the other
     * @return the int
     */
     public int comparePriority(Request<T> other) {
        Priority left = getPriority();
        Priority right = other.getPriority();
        // Higher priority sorts first: with NORMAL against HIGH, 2 minus 1 gives 1, putting the
        // HIGH request first. Equal priorities order by sequence, which must be set on both or
        // unboxing throws.
        return left == right ? this.sequence - other.sequence : right
                .ordinal() - left.ordinal();
    }

    @Override
     public String toString() {
        // The host hash is shown in hex, for example 255 as "0xff".
        String trafficStatsTag = "0x"
                + Integer.toHexString(getHostHash());
        return (canceled ? "[X] " : "[ ] ") + getUrl() + " "
                + trafficStatsTag + " " + getPriority() + " " + sequence;
    }

    @Override
    public int compareTo(Object other) {
        return comparePriority((Request) other);
    }
}
