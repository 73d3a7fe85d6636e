package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个会话（单聊、群聊或群发）：会话ID、显示名、类型、已加载的消息和未读数。
 */
public class ChatSession {

    public enum SessionType {
        P2P, GROUP, BATCH
    }

    /**
     * No setter, so the id stays fixed; CircleManager keys its scope table by it.
     */
    private String chatId;
    private String chatName;
    private List<SIXmppMessage> messages;
    private SessionType type;

    /** 未读消息数 */
    public final AtomicInteger unreadCount = new AtomicInteger(0);

    /** 排序优先级：正在对讲的会话为对讲人数，其余为 0 */
    private int priority = 0;

    /** 正在对讲的成员 */
    private final List<String> pendingMessageIds = new ArrayList<String>();

    public ChatSession(String chatId, String chatName, List<SIXmppMessage> messages, SessionType type) {
        this.chatId = chatId;
        this.chatName = chatName;
        // A null list becomes an empty one, so getLastMessage and addMessage never see null. A
        // given list is kept as the same object, so changes to it show here.
        this.messages = messages != null ? messages : new ArrayList<SIXmppMessage>();
        this.type = type;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public List<SIXmppMessage> getMessages() {
        return messages;
    }

    public SessionType getType() {
        return type;
    }

    public void setType(SessionType type) {
        this.type = type;
    }

    /** 最后一条消息，没有消息时为 null */
    public SIXmppMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public void addMessage(SIXmppMessage message) {
        messages.add(message);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * The live list is returned, and callers change it directly.
     */
    public List<String> getPendingMessageIds() {
        return pendingMessageIds;
    }
}
