package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Orders chat sessions by id: pinned (higher priority) first, then the one with the newest
 * message first. Unknown ids go last.
 */
class ThreadSortComparator implements Comparator<String> {

    @Override
    public int compare(String id1, String id2) {
        Map<String, ChatSession> threads = MessageManager.getInstance().getThreads();
        ChatSession s1 = threads.get(id1);
        ChatSession s2 = threads.get(id2);
        if (s1 == null || s2 == null) {
            // Two unknown ids compare equal. An unknown id sorts after a known one.
            return s1 == s2 ? 0 : (s1 == null ? 1 : -1);
        }
        if (s1.getPriority() != s2.getPriority()) {
            // A higher priority comes first, e.g. priority 1 sorts before priority 0.
            return s2.getPriority() - s1.getPriority();
        }
        // With equal priority, the newest last message comes first. A session with no messages
        // counts as 0.
        return Long.compare(latestTime(s2), latestTime(s1));
    }

    private static long latestTime(ChatSession session) {
        List<SIXmppMessage> messages = session.getMessages();
        if (messages == null || messages.isEmpty()) {
            return 0;
        }
        return messages.get(messages.size() - 1).time;
    }
}
