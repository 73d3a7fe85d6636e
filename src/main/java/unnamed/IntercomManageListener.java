package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the intercom sessions in the session list: known at login, started, changed, ended.
 */
class IntercomManageListener implements SIXmppIntercomManageListener {
    final MessageManager manager;

    IntercomManageListener(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void initIntercom(List<SIXmppThreadInfo> threads) {
        if (threads == null) {
            return;
        }
        for (SIXmppThreadInfo info : threads) {
            addSession(info);
        }
        manager.refreshThreads();
    }

    @Override
    public void newIntercom(SIXmppThreadInfo threadInfo, SIXmppMessage newMessage) {
        addSession(threadInfo);
        if (newMessage != null) {
            manager.onNewMessage(threadInfo.username, newMessage);
        } else {
            manager.refreshThreads();
        }
    }

    @Override
    public void updIntercomMems(SIXmppThreadInfo threadInfo) {
        manager.refreshThreads();
    }

    @Override
    public void destoryIntercom(SIXmppThreadInfo threadInfo) {
        manager.refreshThreads();
    }

    private void addSession(SIXmppThreadInfo info) {
        if (info == null || info.username == null || manager.getThreads().containsKey(info.username)) {
            return;
        }
        ChatSession.SessionType type = info.type == SIXmppThreadInfo.Type.GROUP
                ? ChatSession.SessionType.GROUP : ChatSession.SessionType.P2P;
        manager.addThread(info.username, new ChatSession(info.username,
                info.nickname == null ? "" : info.nickname, new ArrayList<SIXmppMessage>(), type));
    }
}
