package unnamed;

/**
 * 会话相关数据的加载：取得各会话保存的草稿
 */
public class SessionInitializer {

    public static void start() {
        // Only the singleton's creation matters here; the instance is not kept.
        StringStore.getInstance();
    }
}
