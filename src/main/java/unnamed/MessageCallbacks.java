package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.HashMap;

/**
 * 消息相关的回调接口
 */
public class MessageCallbacks {

    /**
     * 未读消息变化（MessageNotifier 通知）
     */
    public interface UnreadListener {
        /** 全部未读已清除 */
        void onCleared();

        /**
         * @param messages 有未读的会话各自最新的一条未读消息（会话ID → 消息）
         */
        void onUnreadChanged(HashMap<String, SIXmppMessage> messages);
    }
}
