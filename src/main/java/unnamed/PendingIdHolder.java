package unnamed;

import java.util.ArrayList;

/**
 * 静态 ID 列表持有者。
 */
public class PendingIdHolder {
    /** 待处理的 ID 列表 */
    public static ArrayList<String> pendingIds = new ArrayList<>();
}
