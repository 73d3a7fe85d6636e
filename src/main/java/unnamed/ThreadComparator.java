package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.Comparator;
import java.util.List;

/**
 * 会话列表的排序：置顶的会话在前，其余按最后一条消息的时间从新到旧。
 */
public class ThreadComparator implements Comparator<ChatScope> {

    @Override
    public int compare(ChatScope s1, ChatScope s2) {
        CircleManager cm = CircleManager.getInstance();
        boolean top1 = cm.isTop(s1);
        boolean top2 = cm.isTop(s2);
        // Pinned state decides first. Time counts only between two pinned or two unpinned
        // sessions.
        if (top1 != top2) {
            return top1 ? -1 : 1;
        }
        // s2 comes before s1, so newer is first. A session with no messages counts as time 0 and
        // goes last.
        return Long.compare(latestTime(s2), latestTime(s1));
    }

    /** 会话最后一条消息的时间，没有消息时为 0 */
    private static long latestTime(ChatScope scope) {
        ChatSession session = MessageManager.getInstance().getThreads().get(scope.getId());
        if (session == null) {
            return 0;
        }
        List<SIXmppMessage> messages = session.getMessages();
        if (messages == null || messages.isEmpty()) {
            return 0;
        }
        return messages.get(messages.size() - 1).time;
    }
}
