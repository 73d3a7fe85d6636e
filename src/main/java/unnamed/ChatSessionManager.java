package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

/**
 * 会话的本地操作：在会话中加入提示消息（只存本地，不发出）。
 */
public class ChatSessionManager {

    private static ChatSessionManager instance = null;

    public static synchronized ChatSessionManager getInstance() {
        if (instance == null) {
            instance = new ChatSessionManager();
        }
        return instance;
    }

    private ChatSessionManager() {
    }

    /**
     * 在和 threadId 的会话里加入一条提示（按对方发来的文本消息存库并通知会话列表）
     */
    public SIXmppMessage addTipMessage(String threadId, String text) {
        // Stored as a received message stamped with the current time, so it shows as coming from
        // the other side.
        return XmppManager.getInstance().deliverTextMessage(threadId, text,
                SIXmppMessage.SourceType.RECEIVE_MESSAGE, System.currentTimeMillis());
    }
}
