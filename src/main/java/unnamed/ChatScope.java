package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 会话列表里的一个会话：对方号码或群 id、显示名、类型和未读数。
 */
public class ChatScope {

    /** 单聊、群聊、群发 */
    public enum ChatType {
        P2P, GROUP, BATCH
    }

    /**
     * Fixed for the life of the scope: getChatId, getOnconId and getMobile all return it, whatever
     * the type.
     */
    private final String id;
    private String name;
    /**
     * Name and type change in place when CircleManager resyncs from the sessions.
     */
    private ChatType type;

    /** 未读消息数 */
    public final AtomicInteger unreadCount = new AtomicInteger(0);

    public ChatScope(String id, String name, ChatType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    /** 会话 id：单聊为对方号码，群聊为群 id，群发为逗号分隔的号码 */
    public String getId() {
        return id;
    }

    public String getChatId() {
        return id;
    }

    public String getOnconId() {
        return id;
    }

    /** 单聊时为对方号码 */
    public String getMobile() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChatType getType() {
        return type;
    }

    public ChatType getChatType() {
        return type;
    }

    public void setType(ChatType type) {
        this.type = type;
    }
}
