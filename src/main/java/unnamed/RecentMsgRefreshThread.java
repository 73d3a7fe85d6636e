/*
 * Loads the latest stored message for each session the manager lists and adds it to that session.
 * The manager then re-sorts the sessions and notifies thread listeners, and the
 * ONCON_IM_RECVNEWMSG broadcast is sent. The loop works on a copy of the session id list, so ids
 * added during the run are not visited.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

/**
 * 最近消息刷新线程。
 * 启动时加载各会话的最新消息到内存，并发送最近消息更新广播。
 */
class RecentMsgRefreshThread extends Thread {

    /** 所属的消息管理器 */
    final MessageManager manager;

    /**
     * 构造函数。
     *
     * @param manager 消息管理器
     */
    RecentMsgRefreshThread(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String tid;
        ArrayList<String> threadIds = new ArrayList<>();
        threadIds.addAll(manager.threadIds);
        int size = threadIds.size();
        for (int i = 0; i < size; i++) {
            tid = (String)threadIds.get(i);
            ChatSession session = (ChatSession)manager.threads.get(tid);
            if (session != null) {
                String chatId = session.getChatId();
                SIXmppMessage recentMsg = manager.historyManager.getLatestMsgById(chatId);
                if (recentMsg != null) {
                    // 对于草稿消息，校正状态
                    if (recentMsg.status == SIXmppMessage.SendStatus.STATUS_DRAFT) {
                        // The change is written to the database as well as the in-memory message,
                        // before the session receives it.
                        recentMsg.status = SIXmppMessage.SendStatus.STATUS_ERROR;
                        IMDataDB.getInstance().updateMessageStatusError(chatId, recentMsg.id);
                    }
                    session.addMessage(recentMsg);
                }
            }
        }
        // Sorting and notifying happen only after every session has been filled, so listeners see
        // one complete update.
        manager.sortThreadIds();
        manager.notifyAllThreadListeners();
        Intent intent = new Intent("ONCON_IM_RECVNEWMSG");
        MyApplication.getInstance().sendBroadcast(intent);
    }
}
