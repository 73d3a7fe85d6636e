package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.Comparator;
import java.util.Map;

/**
 * Map 条目按时间排序的比较器。
 */
class EntryTimeComparator implements Comparator {

    /** 所属的消息管理器实例 */
    final MessageManager manager;

    /**
     * 构造函数。
     *
     * @param manager 消息管理器
     */
    EntryTimeComparator(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((Map.Entry)o1, (Map.Entry)o2);
    }

    /**
     * 根据消息时间比较两个 Map 条目。
     *
     * @param entry1 第一个条目
     * @param entry2 第二个条目
     * @return 比较结果
     */
    public int compareByTime(Map.Entry<String, SIXmppMessage> entry1, Map.Entry<String, SIXmppMessage> entry2) {
        // Times are compared as strings, so the order is lexicographic. "9" sorts after "10"
        // unless all times have the same number of digits.
        return String.valueOf(entry1.getValue().time).compareTo(String.valueOf(entry2.getValue().time));
    }
}
